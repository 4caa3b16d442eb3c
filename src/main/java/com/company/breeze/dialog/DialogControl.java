/*
 * Keeps one shared registry of open dialogs, keyed by a fixed tag for each dialog kind, so a
 * request for a kind that is already showing is ignored. Each show method checks the tag, builds
 * and configures its dialog, stores it under the tag and then shows it. The login, registration
 * and handling progress dialogs leave the registry only through their matching dismiss methods.
 * Every other kind registers a DialogOnDismissListener that removes its tag once the dialog
 * closes. Callers reach the registry through the lazily created singleton.
 */
package com.company.breeze.dialog;

import android.content.Context;
import android.view.Gravity;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.company.breeze.R;
import com.company.breeze.adapter.ColumnAdapter;
import com.company.breeze.dialog.widget.BaseDialog;
import com.company.breeze.dialog.widget.ChoiceColumnDialog;
import com.company.breeze.dialog.widget.FontSizeDialog;
import com.company.breeze.dialog.widget.NormalPubDialog;
import com.company.breeze.dialog.widget.ProgressDialog;
import com.company.breeze.dialog.widget.QuotaDialog;
import com.company.breeze.dialog.widget.SelectAddressDialog;
import com.company.breeze.dialog.widget.SelectPaymentDialog;
import com.company.breeze.dialog.widget.SelectPicDialog;
import com.company.breeze.dialog.widget.UploadDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogControl {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static DialogControl control;

	/**
	 * Open dialogs by tag; while a key is present, the show method for that kind does nothing.
	 * Entries are added just before show and removed by a dismiss method or by
	 * DialogOnDismissListener.
	 */
	private ConcurrentHashMap<String, BaseDialog> dialogs = new ConcurrentHashMap<String, BaseDialog>();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DialogControl() {
	}

	/**
	 * The first check skips the lock once the instance exists; the second, inside the lock, stops
	 * two threads racing on first use from both constructing one.
	 */
	public static DialogControl getInstance() {
		if (control == null) {
			synchronized (DialogControl.class) {
				if (control == null) {
					control = new DialogControl();
				}
			}
		}
		return control;
	}

	/**
	 * No dismiss listener is attached, so the "login" tag stays until dismissLoginDialog runs, and
	 * repeated calls in the meantime do nothing.
	 */
	public void showLoginDialog(Context context) {
		String tag = "login";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessageText(context.getString(R.string.login_ing));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void dismissLoginDialog() {
		String tag = "login";
		if (dialogs != null && dialogs.containsKey(tag)) {
			// remove returns the stored dialog, so taking it out of the map and getting the dialog
			// to cancel happen in one step; with no entry the call is a no-op.
			dialogs.remove(tag).cancel();
		}
	}

	/**
	 * Same pattern as the login dialog under "regist", cleared only by dismissRegistDialog.
	 */
	public void showRegistDialog(Context context) {
		String tag = "regist";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessageText(context.getString(R.string.regist_ing));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void dismissRegistDialog() {
		String tag = "regist";
		if (dialogs != null && dialogs.containsKey(tag)) {
			dialogs.remove(tag).cancel();
		}
	}

	/**
	 * Same pattern under "handle", cleared only by dismissHandleDialog.
	 */
	public void showHandleDialog(Context context) {
		String tag = "handle";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessageText(context.getString(R.string.handle_ing));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void dismissHandleDialog() {
		String tag = "handle";
		if (dialogs != null && dialogs.containsKey(tag)) {
			dialogs.remove(tag).cancel();
		}
	}

	/**
	 * Shows the adapter's columns and reports the user's pick through listener.
	 */
	public void showChoiceColumnDialog(Context context,
			ColumnAdapter columnAdapter,
			ChoiceColumnDialog.OnColumnChoiceListener listener) {
		String tag = "choice_column";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			ChoiceColumnDialog dialog = new ChoiceColumnDialog(context);
			dialog.setColumnAdapter(columnAdapter);
			dialog.setOnColumnChoiceListener(listener);
			// Frees the tag when the dialog closes so a later call can open a new one; without it
			// this kind could be shown only once.
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showApplySuccessDialog(Context context) {
		String tag = "apply_success";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			NormalPubDialog dialog = new NormalPubDialog(context);
			dialog.setContentText(context
					.getString(R.string.community_apply_success));
			// One-button notice with its text centred.
			dialog.setBtnCount(NormalPubDialog.BTN_COUNT_ONE);
			dialog.setContentGravity(Gravity.CENTER);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showFontSizeDialog(Context context) {
		String tag = "fontsize";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			FontSizeDialog dialog = new FontSizeDialog(context);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	/**
	 * Confirmation dialog: null goes to the first click handler and the caller's listener to the
	 * second, the same pairing the intent and update dialogs use.
	 */
	public void showDeleteDialog(Context context, DialogInterface listener) {
		String tag = "delete";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			NormalPubDialog dialog = new NormalPubDialog(context);
			dialog.setContentText(context.getString(R.string.confirm_delete));
			dialog.setContentGravity(Gravity.CENTER);
			dialog.setOnBtnClickL(null, listener);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showIntentDialog(Context context, DialogInterface listener) {
		String tag = "intent_login";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			NormalPubDialog dialog = new NormalPubDialog(context);
			dialog.setContentText(context.getString(R.string.intent_login));
			dialog.setContentGravity(Gravity.CENTER);
			dialog.setOnBtnClickL(null, listener);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showUpdateDialog(Context context, DialogInterface listener) {
		String tag = "update";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			NormalPubDialog dialog = new NormalPubDialog(context);
			dialog.setContentText(context.getString(R.string.update));
			dialog.setContentGravity(Gravity.CENTER);
			dialog.setOnBtnClickL(null, listener);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	/**
	 * Shows the given text; touching outside closes it, which also runs the dismiss listener and
	 * frees the tag.
	 */
	public void showQuotaDialog(Context context, String value) {
		String tag = "quota";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			QuotaDialog dialog = new QuotaDialog(context);
			dialog.setContentText(value);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showSelectPaymentDialog(Context context,
			DialogInterface listener) {
		String tag = "selectpayment";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			SelectPaymentDialog dialog = new SelectPaymentDialog(context);
			dialog.setOnBtnClickL(listener);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	/**
	 * map is handed to the dialog as its address data, and listener receives the positive click.
	 */
	public void showSelectAddressDialog(Context context,
			Map<String, List<String>> map,
			SelectAddressDialog.OnPositiveClickListener listener) {
		String tag = "select_address";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			SelectAddressDialog dialog = new SelectAddressDialog(context);
			dialog.setData(map);
			dialog.setOnPositiveClickListener(listener);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	public void showSelectPicDialog(Context context,
			GalleryFinal.OnHanlderResultCallback callback) {
		String tag = "select_pic";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			SelectPicDialog dialog = new SelectPicDialog(context);
			dialog.setCallback(callback);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	/**
	 * maxSize goes to the dialog together with the gallery result callback.
	 */
	public void showUploadDialog(Context context, int maxSize,
			GalleryFinal.OnHanlderResultCallback callback) {
		String tag = "upload";
		if (dialogs != null && !dialogs.containsKey(tag)) {
			UploadDialog dialog = new UploadDialog(context);
			dialog.setCallback(callback);
			dialog.setMaxSize(maxSize);
			dialog.setOnDismissListener(new DialogOnDismissListener(tag));
			dialogs.put(tag, dialog);
			dialog.show();
		}
	}

	/**
	 * Non-static inner class, so each listener removes its tag from this instance's dialogs map.
	 */
	class DialogOnDismissListener implements android.content.DialogInterface.OnDismissListener {

		private String tag;

		public DialogOnDismissListener(String _tag) {
			this.tag = _tag;
		}

		@Override
		public void onDismiss(android.content.DialogInterface dialog) {
			// Removing a tag that is already gone does nothing, so a repeated dismiss is harmless.
			dialogs.remove(tag);
		}
	}
}
