/*
 * checkSignature compares the hash code of the app's first signing signature with entries 3 and 6
 * of an integer array resource. It ends the process when neither matches. GetJS turns a comment
 * into a JSON object with user, text and star.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.lang.reflect.Type;

public class CommentsHelper {

    public static void checkSignature(final Context context, final int key){
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            // Exits the process only when the hash differs from both entries. Any exception while
            // reading the package info is caught, and execution continues.
            if(signature.hashCode() != context.getResources().getIntArray(2130903097)[3] && signature.hashCode() != context.getResources().getIntArray(2130903097)[6]){
                System.exit(0);
            }
        } catch (Exception ignored){}
    }

    /**
     * Gson serializer that writes only the user, text and star values, each as a JSON primitive.
     */
    public static class GetJS implements com.google.gson.JsonSerializer<Arrays.Comments.CommentArray> {
        @Override
        public com.google.gson.JsonElement serialize(Arrays.Comments.CommentArray s, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            com.google.gson.JsonObject _s = new com.google.gson.JsonObject();
            _s.add("user", new com.google.gson.JsonPrimitive(s.getUser()));
            _s.add("text", new com.google.gson.JsonPrimitive(s.getText()));
            _s.add("star", new com.google.gson.JsonPrimitive(s.getStar()));
            return _s;
        }
    }
}
