/*
 * Creates a Media3 ScaleAndRotateTransformation through reflection and returns it as a
 * VideoEffect.
 */
package app.ads4;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class RotationEffectFactory {
    // the Media3 builder is looked up reflectively once and cached
    public static Constructor builderConstructor;
    public static Method setRotationMethod;
    public static Method buildMethod;

    public static VideoEffect createRotationEffect(float rotationDegrees) {
        try {
            // The builder class, its no-argument constructor and both methods are looked up
            // whenever any cached handle is null, then reused on later calls.
            if (builderConstructor == null || setRotationMethod == null || buildMethod == null) {
                Class<?> builderClass = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation$Builder");
                builderConstructor = builderClass.getConstructor();
                setRotationMethod = builderClass.getMethod("setRotationDegrees", new Class[]{Float.TYPE});
                buildMethod = builderClass.getMethod("build");
            }
            // Each call gets a fresh builder; the float is boxed for invoke and unboxed to the
            // float parameter.
            Object builder = builderConstructor.newInstance();
            setRotationMethod.invoke(builder, rotationDegrees);
            Object effect = buildMethod.invoke(builder);
            return (VideoEffect) effect;
        } catch (Exception e) {
            // Any lookup, invocation or cast failure, including a ClassCastException when the
            // result is not a VideoEffect, surfaces as an IllegalStateException wrapping the
            // cause.
            throw new IllegalStateException(e);
        }
    }
}
