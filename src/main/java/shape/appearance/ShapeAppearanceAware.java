package shape.appearance;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * For views whose shape can be set from a ShapeAppearanceModel value.
 */
public interface ShapeAppearanceAware {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
