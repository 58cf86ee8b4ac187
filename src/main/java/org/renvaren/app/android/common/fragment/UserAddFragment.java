/*
 * Builds, in code, a scrolling form with a label and an input box for each user field, then a
 * Submit button coloured from the access settings' style sheet. Submit reads the boxes, trimmed,
 * into a new Record whose id is the current date and time. It appends that record to the access
 * settings' users and goes back. The labels and the button text come from the translator, which
 * must be set before the view is created.
 */
package org.renvaren.app.android.common.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.renvaren.app.android.common.util.ColorParser;
import org.renvaren.app.android.dictionary.BaseActivity;
import org.renvaren.app.lib.common.model.Record;
import org.renvaren.app.lib.common.model.styles.StyleRule;
import org.renvaren.app.lib.settings.AppSettings;

/**
 * A form for a new user: a box for each of the user's fields and a Submit button, which adds the
 * user to the access settings and goes back.
 */
public class UserAddFragment extends Fragment {

	/**
	 * Gives the text of a UI string key.
	 */
	public interface Translator {
		String translate(String key);
	}

	// The user's fields: label key and input type (name, phone, email, address, notes)
	private static final String[] LABELS = { "Users_Name", "Users_Phone", "Users_Email", "Users_Address", "Users_Notes" };
	/**
	 * One entry for each LABELS entry, in the same order; the index also picks the Record setter
	 * in addUser.
	 */
	private static final int[] INPUT_TYPES = {
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
			InputType.TYPE_CLASS_PHONE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE };

	private Translator translator;
	/**
	 * Filled by onCreateView; addUser reads the boxes by the same indexes.
	 */
	private EditText[] fields = new EditText[LABELS.length];

	public static UserAddFragment newInstance() {
		return new UserAddFragment();
	}

	public void setTranslator(Translator translator) {
		this.translator = translator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams fullWidth = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Example: i = 1 gives the Users_Phone label above a box that opens the phone keypad.
		for (int i = 0; i < LABELS.length; i++) {
			TextView label = new TextView(getActivity());
			label.setText(translator.translate(LABELS[i]));
			layout.addView(label);
			fields[i] = new EditText(getActivity());
			fields[i].setInputType(INPUT_TYPES[i]);
			layout.addView(fields[i], fullWidth);
		}

		Button submitButton = new Button(getActivity());
		submitButton.setText(translator.translate("Button_Submit"));
		styleButton(submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addUser();
			}
		});
		layout.addView(submitButton);

		// The form is wrapped in a scroll view so that all five boxes and the button can be
		// reached on short screens.
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.addView(layout);
		return scrollView;
	}

	/**
	 * Colours the button from the access settings' "#submit-button" rule, its theme colour names
	 * resolved by the app's settings.
	 */
	private void styleButton(Button button) {
		BaseActivity activity = (BaseActivity) getActivity();
		StyleRule rule = activity.getAccessSettings().getStyleSheet().find("#submit-button");
		AppSettings settings = activity.getAppSettings();
		// When there is no usable colour, parseColor falls back to a light grey background and
		// white text.
		String background = settings.toColorValue(rule.getProperty("background-color"), null);
		button.setBackgroundColor(ColorParser.parseColor(background, Color.LTGRAY));
		String color = settings.toColorValue(rule.getProperty("color"), null);
		button.setTextColor(ColorParser.parseColor(color, Color.WHITE));
	}

	private void addUser() {
		BaseActivity activity = (BaseActivity) getActivity();
		// The user's id is the date and time it was added
		Record user = new Record(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
		user.setName(text(0));
		user.setPhone(text(1));
		user.setEmail(text(2));
		user.setAddress(text(3));
		user.setNotes(text(4));
		// This is the same list that UsersListFragment reads to show the users.
		activity.getAccessSettings().getUsers().add(user);

		// Leaves the form the way the back key would, returning to the previous screen.
		activity.onBackPressed();
	}

	/**
	 * Trimmed, so a box holding only spaces gives an empty string.
	 */
	private String text(int field) {
		return fields[field].getText().toString().trim();
	}
}
