/*
 * Registers itself on the field at construction. After each edit it strips the spaces and puts one
 * back after every fourth character.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number or password in groups of four ("1234 5678 9"); readers drop the spaces.
 */
public final class CardInputHelper implements TextWatcher {
	private final EditText input;
	private boolean formatting;

	public CardInputHelper(EditText input) {
		this.input = input;
		input.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Set while this method replaces the text, since replace fires afterTextChanged again; the
		// flag makes that nested call return at once.
		if (formatting)
			return;
		String digits = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0)
				grouped.append(' ');
			grouped.append(digits.charAt(i));
		}
		// Rewrites only when the grouping differs, so text that is already grouped causes no
		// further edit.
		if (!grouped.toString().equals(s.toString())) {
			formatting = true;
			s.replace(0, s.length(), grouped);
			formatting = false;
			// After each rewrite the cursor moves to the end of the text.
			input.setSelection(input.getText().length());
		}
	}
}
