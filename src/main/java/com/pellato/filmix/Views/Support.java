/*
 * A support contact form with name, email and message inputs. Each field is checked when it loses
 * focus, and all three are checked again on send. The results are kept in static flags that both
 * the focus listeners and sendMessage write through the setters. sendMessage clears cookies, posts
 * the three fields plus the app version name, and reads a JSON reply. A reply with status true
 * shows a thank-you toast and closes the screen, while a failed request or an unreadable reply
 * shows an error toast.
 */
package com.pellato.filmix.Views;

import app.domain.CookieCleaner;
import app.misc.NetworkClients;
import app.settings.AppThemePrefs;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

public class Support extends AppCompatActivity {

    public EditText nameInput;
    public EditText emailInput;
    public EditText messageInput;

    /**
     * Static flags shared by all instances. They are written only through the setters below.
     */
    public static boolean nameValid;
    public static boolean textValid;
    public static boolean emailValid;

    /**
     * Each setter returns the value it stores, so a call can also serve as a condition.
     */
    public static boolean setEmailValid(boolean valid) {
        emailValid = valid;
        return valid;
    }

    /**
     * Returns false for null. Otherwise the whole text must match the platform's email address
     * pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean setNameValid(boolean nameValid) {
        Support.nameValid = nameValid;
        return nameValid;
    }

    public static boolean setTextValid(boolean textValid) {
        Support.textValid = textValid;
        return textValid;
    }

    public final void sendMessage(){
        // All three fields must pass. The flags are refreshed from the current text before the
        // check, so a field never focused or edited without leaving it is still validated.
        setNameValid(nameInput.getText().toString().trim().length() >= 3);
        setTextValid(messageInput.getText().toString().trim().length() >= 3);
        setEmailValid(isValidEmail(emailInput.getText()));
        // A single failing field blocks the send. For example, a name "  Al " trims to two
        // characters and fails the length check.
        if (nameValid && emailValid && textValid) {
            // Cookies are cleared before the request is built, so the post goes out without
            // earlier session cookies.
            CookieCleaner.clearCookies(this);
            // getPackageInfo can throw when the package lookup fails. That happens before enqueue,
            // so nothing is sent and only a stack trace is printed.
            try {
                    OkHttpClient client = NetworkClients.createSimpleClient();
                    Request request = new Request.Builder().header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                            .header("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,kk;q=0.2,tg;q=0.2")
                            .header("Cache-Control", "max-age=0")
                            .header("Upgrade-Insecure-Requests", "1")
                            .url("https://support.example/")
                            .post(new FormBody.Builder()
                                    .add("name", nameInput.getText().toString())
                                    .add("email", emailInput.getText().toString())
                                    .add("msg", messageInput.getText().toString())
                                    .add("v", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                                    .build())
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Support.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Support.this, R.string.message_not_sended, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            Support.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body().string());
                                        // A reply with status false shows nothing and leaves the
                                        // screen open. Only status true thanks the user and closes
                                        // the screen.
                                        if (jsonObject.getBoolean("status")){
                                            Toast.makeText(Support.this, R.string.message_sended_success, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }

                                    } catch (Exception e) {
                                        // A body that is not JSON, or has no boolean "status",
                                        // shows the failure toast and also closes the screen.
                                        Toast.makeText(Support.this, R.string.message_not_sended, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            });
                        }
                    });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this, R.string.support_toast_error, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate. "White" and "Dark" are substring checks, while
        // "Black" must match exactly, ignoring case.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")){
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.send_message));

        nameInput = findViewById(R.id.support_user_name);
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus leaves the field. A trimmed length under three shows
                // the inline error and clears the flag, and a valid value removes the error.
                if (!hasFocus) {
                    boolean valid =  true;
                    if(nameInput.getText().toString().trim().length()<3){
                        valid=false;
                        nameInput.setError(getString(R.string.support_error_3_symbols));
                    } else{
                        nameInput.setError(null);
                    }
                    setNameValid(valid);
                }
            }
        });

        messageInput = findViewById(R.id.support_user_text);
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    boolean valid = true;
                    if(messageInput.getText().toString().trim().length()<3){
                        valid=false;
                        messageInput.setError(getString(R.string.support_error_3_symbols));
                    } else{
                        messageInput.setError(null);
                    }
                    setTextValid(valid);
                }
            }
        });

        emailInput = findViewById(R.id.support_user_email);
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    boolean valid = true;
                    // Uses the same check as sendMessage, so the inline error and the send-time
                    // check always agree.
                    if(!isValidEmail(emailInput.getText())){
                        valid=false;
                        emailInput.setError(getString(R.string.support_email_Err));
                    } else{
                        emailInput.setError(null);
                    }
                    setEmailValid(valid);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The send action validates and posts the form. The call still falls through to the
        // superclass handler.
        if(item.getItemId()== R.id.support_menu_send){
            sendMessage();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return super.onSupportNavigateUp();
    }
}
