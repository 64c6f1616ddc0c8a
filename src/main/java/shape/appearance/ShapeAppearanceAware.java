package shape.appearance;

/**
 * For views whose shape can be set from a Preconditions value.
 */
public interface ShapeAppearanceAware {
    void setShapeAppearanceModel(Preconditions preconditions);
}
