/*
 * Builds a title-less dialog from dialog_custom with a title, one EditText and up to two buttons,
 * through a Builder that collects texts and listeners and applies them in create(). The Builder
 * keeps the EditText of the last dialog it created, so setMessage, setMessageHint and getMessage
 * called afterwards act on that live field instead of the stored strings. Clicks go to the given
 * DialogInterface listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE. Such a listener must dismiss
 * the dialog itself, while a button that has text but no listener closes the dialog directly.
 */
package com.ixlenix.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenix.R;

/**
 * Input dialog: a title, one text field and two buttons. It is built by {@link Builder}; the
 * button listeners read the typed text with {@link Builder#getMessage()} and dismiss the dialog
 * themselves.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String messageHint;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/** The text field of the last created dialog, null before create(). */
		private EditText etMessage;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Pre-fills the text field; also works after create(), on the dialog already built.
		 */
		public Builder setMessage(String message) {
			this.message = message;
			if (etMessage != null) {
				etMessage.setText(message);
				// Moves the cursor to the end of the new text, so typing appends; after a
				// three-character message the cursor sits at 3.
				etMessage.setSelection(etMessage.getText().length());
			}
			return this;
		}

		public Builder setMessageHint(String hint) {
			this.messageHint = hint;
			if (etMessage != null) {
				etMessage.setHint(hint);
			}
			return this;
		}

		/**
		 * The text typed into the dialog (the pre-filled message before create()).
		 */
		public String getMessage() {
			if (etMessage != null) {
				return etMessage.getText().toString();
			}
			// Before create() this returns the stored message, or an empty string when none was
			// set, so callers never get null.
			return message == null ? "" : message;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and repoints etMessage at it, so getMessage and the
		 * setters then reach only the newest dialog's field.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Has to come before setContentView, because window features cannot be requested once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
			etMessage = (EditText) dialog.findViewById(R.id.etMessage);
			// The null checks leave the field as inflated when no message or hint was given.
			if (message != null) {
				etMessage.setText(message);
			}
			if (messageHint != null) {
				etMessage.setHint(messageHint);
			}
			setButton(dialog, (Button) dialog.findViewById(R.id.btnPositive), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) dialog.findViewById(R.id.btnNegative), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A button without text is hidden; a button without a listener just closes the dialog.
		 */
		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// The text decides visibility: a listener passed with null text is never attached,
			// because the button is gone.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						// The listener receives this dialog and which, so one listener can serve
						// both buttons by checking which.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
