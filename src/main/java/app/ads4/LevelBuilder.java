/*
 * Builder step that sets an int level and returns the builder for chaining.
 */
package app.ads4;

public interface LevelBuilder extends BaseBuilder {
    LevelBuilder withLevel(int level);
}
