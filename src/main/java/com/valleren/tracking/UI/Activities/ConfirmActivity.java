/*
 * Shows a message passed in the Intent extra "message" with a single button that restarts
 * LoginActivity in a cleared task.
 */
package com.valleren.tracking.UI.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valleren.tracking.R;

public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    private Button buttonConfirmToReturn;
    private TextView textViewConfirmMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // bindUI must run before setText, because textViewConfirmMsg stays null until it is looked
        // up there.
        bindUI();
        String message;
        // With no extras at all the text is set to an empty string.
        if (getIntent().getExtras() != null) {
            message = getIntent().getExtras().getString("message");
        } else {
            message = "";
        }
        textViewConfirmMsg.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConfirmToReturn) {
            goToLogin();
        }
    }

    /**
     * Método para el Binding de la UI
     */
    private void bindUI() {
        buttonConfirmToReturn = findViewById(R.id.buttonConfirmToReturn);
        buttonConfirmToReturn.setOnClickListener(this);
        textViewConfirmMsg = findViewById(R.id.textViewConfirmMsg);
    }

    /**
     * Método para retornar a la Actividad de Acceso con animación
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
        // pressing back on the login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_to_left, R.anim.slide_to_right);
        startActivity(intent, options.toBundle());
    }
}
