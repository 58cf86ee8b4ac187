/*
 * Builds a PIN prompt in code: a label, a box that takes only digits and masks them, and an OK
 * button. When OK is pressed, the typed text is compared with the access settings' PIN. A match
 * calls the host activity's onPinAccepted with the request code stored in the arguments. A
 * mismatch shows a short toast and empties the box. The host must be a BaseActivity that also
 * implements Listener.
 */
package org.renvaren.app.android.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.renvaren.app.android.dictionary.BaseActivity;

/**
 * Asks for the users' PIN. The right PIN is reported to the activity with the request code; a
 * wrong one is refused.
 */
public class PinFragment extends Fragment {

	/**
	 * Told when the right PIN has been entered.
	 */
	public interface Listener {
		void onPinAccepted(int requestCode);
	}

	private EditText pinText;

	/**
	 * Stores the code in the arguments, so it is still there when the system recreates the
	 * fragment.
	 */
	public static PinFragment newInstance(int requestCode) {
		PinFragment fragment = new PinFragment();
		Bundle args = new Bundle();
		args.putInt("request-code", requestCode);
		fragment.setArguments(args);
		return fragment;
	}

	public int getRequestCode() {
		return getArguments().getInt("request-code");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BaseActivity activity = (BaseActivity) getActivity();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels: at a density of 2.0 this is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		TextView prompt = new TextView(activity);
		prompt.setText(activity.getLocalizedString("Users_Pin_Prompt"));
		layout.addView(prompt);

		pinText = new EditText(activity);
		pinText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		layout.addView(pinText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button okButton = new Button(activity);
		okButton.setText(activity.getLocalizedString("Button_OK"));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPin();
			}
		});
		layout.addView(okButton);

		return layout;
	}

	private void checkPin() {
		BaseActivity activity = (BaseActivity) getActivity();
		// An exact string match with no trimming, so a typed trailing space does not match.
		if (pinText.getText().toString().equals(activity.getAccessSettings().getPin())) {
			((Listener) activity).onPinAccepted(getRequestCode());
		} else {
			Toast.makeText(activity, activity.getLocalizedString("Users_Pin_Wrong"), Toast.LENGTH_SHORT).show();
			pinText.setText("");
		}
	}
}
