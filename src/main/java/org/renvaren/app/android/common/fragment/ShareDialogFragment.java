/*
 * Builds a list dialog from the share ways that the app settings enable. It keeps a list of way
 * ids and a list of titles in the same order, so the index of the tapped row picks the way. A link
 * share sends the localized recommendation and the store link as plain text. A file share sends
 * the installed package file through a FileProvider content URI. Both go through a system chooser.
 */
package org.renvaren.app.android.common.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.dictionary.BaseActivity;

/**
 * Offers the enabled ways of sharing the app (a link to it, its installer file) and hands the
 * chosen one to the system's share chooser.
 */
public class ShareDialogFragment extends DialogFragment {

	public static ShareDialogFragment newInstance() {
		return new ShareDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final BaseActivity activity = (BaseActivity) getActivity();
		// Final so the click listener can read it; entry i here matches row i of titles.
		final List<String> ways = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		if (activity.getAppSettings().hasFeature("share-app-link")) {
			ways.add("share-app-link");
			titles.add(activity.getLocalizedString("Share_App_Link"));
		}
		if (activity.getAppSettings().hasFeature("share-apk-file")) {
			ways.add("share-apk-file");
			titles.add(activity.getLocalizedString("Share_Apk_File"));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getLocalizedString("Menu_Share_App"));
		builder.setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ways.get(which).equals("share-app-link")) {
					shareAppLink(activity);
				} else {
					// Only the two ways are ever added, so any row other than the link is the
					// file.
					shareApkFile(activity);
				}
			}
		});
		return builder.create();
	}

	private void shareAppLink(BaseActivity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getLocalizedString("Share_App_Link_Recommend") + " "
				+ activity.getAppDefinition().getStoreLink());
		activity.startActivity(Intent.createChooser(intent, activity.getLocalizedString("Share_App_Link_Via")));
	}

	private void shareApkFile(BaseActivity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		// The authority must equal the one the app's FileProvider is declared with; sourceDir is
		// the path of the installed package file.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
				activity.getPackageName() + ".fileprovider", new File(activity.getApplicationInfo().sourceDir)));
		// Lets the app picked in the chooser read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, activity.getLocalizedString("Share_Apk_File_Via")));
	}
}
