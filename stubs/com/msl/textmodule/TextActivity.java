/*
 * Stand-in for the text module's TextActivity (the module is served by no registry): a screen to
 * type the text. Done returns RESULT_OK with every extra that it was given and the typed "text";
 * an empty text comes back as the placeholder "YOUR TEXT HERE". Back returns cancelled.
 */
package com.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText edit = new EditText(this);
		edit.setText(getIntent().getStringExtra("text"));
		Button done = new Button(this);
		done.setText("Done");
		layout.addView(edit);
		layout.addView(done);
		setContentView(layout);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = edit.getText().toString();
				Intent result = new Intent().putExtras(getIntent());
				result.putExtra("text", text.isEmpty() ? "YOUR TEXT HERE" : text);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}
