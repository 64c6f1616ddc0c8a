package app.ads4;

/**
 * withConfig returns a builder so calls can chain before build.
 */
public interface ChainableBuilder {
    BuildResult build();

    ChainableBuilder withConfig(BuilderConfig builderConfig);

}
