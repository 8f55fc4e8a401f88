/*
 * Builds and shows a single-line number entry dialog that starts from a given value and filters
 * edits so that only well-formed decimal text is kept. The constructor inflates the layout and
 * builds a separate dialog from it. It then fills the title and the field, wires the buttons to
 * apply and reset listeners, picks the decimal separator from the formatted value and shows the
 * built dialog. As the user types, afterTextChanged keeps text and lastValidText current.
 * onEditorAction writes text back into the field and marks it committed, and the next edit clears
 * that mark.
 */
package app.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public class SetValueDialog extends b.b.c.g implements TextWatcher, TextView.OnEditorActionListener {

    /**
     * Callback for the chosen value; the constructor does not set it.
     */
    public SetValueDialog.ValueListener listener;
    public final double inputValue;
    public final EditText valueField;
    public String decimalSeparator;
    public String altSeparator;
    /**
     * True from an editor action until the next text change.
     */
    public boolean committed;
    /**
     * The last accepted form of the field, which onEditorAction writes back.
     */
    public CharSequence text;
    /**
     * The fallback that text returns to when an edit is rejected.
     */
    public CharSequence lastValidText;

    public SetValueDialog(Context context, double value, int index) {
        super(context, 0);
        b.b.c.g.a_2 builder = new b.b.c.g.a_2(context);

        /** @noinspection ALL*/
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogWindow = inflater.inflate(R.layout.dialog_setvaluefrequency, (ViewGroup) findViewById(R.id.dialog_setValue));
        builder.b(dialogWindow);
        // The dialog created here, not this instance, is the one shown and passed to both button
        // listeners.
        b.b.c.g dialog = builder.a();
        builder.a.f = false;
        this.committed = false;

        this.inputValue = b.r.k.u(value);

        this.text = String.valueOf(this.inputValue);
        this.lastValidText = this.text;

        String dialogName = "";
        // With inputValue 440.0 and index 2 the title reads "Position = 3 # Input value = 440.0";
        // a negative index drops the position and leaves " # Input value = 440.0".
        dialogName += index < 0 ? "" : "Position = " + (index + 1);
        String inputString = "Input value = " + this.inputValue;
        dialogName += " # ";
        dialogName += inputString;

        TextView tvNo = dialogWindow.findViewById(R.id.dialog_setValue_name);
        tvNo.setText(dialogName);
        this.valueField = dialogWindow.findViewById(R.id.etsetValue_frequency);
        Button btnOK = dialogWindow.findViewById(R.id.btnsetValue_ok);
        Button btnCancel = dialogWindow.findViewById(R.id.btnsetValue_cancel);
        String valueString = String.valueOf(this.inputValue);
        this.valueField.setSingleLine();
        this.valueField.setText(valueString);
        // The watcher is added after setText, so the initial value never passes through
        // afterTextChanged.
        this.valueField.addTextChangedListener(this);
        this.valueField.setOnEditorActionListener(this);
        btnOK.setOnClickListener(new FrequencyApplyClickListener(this, dialog));
        btnCancel.setOnClickListener(new FrequencyResetClickListener(this, dialog));
        char[] stringChars = valueString.toCharArray();

        // Detect which decimal separator the formatted value uses
        for(int pos = 0; pos < valueString.length(); ++pos) {
            String test = String.valueOf(stringChars[pos]);

            if(test.equals(".")) {
                this.decimalSeparator = ".";
                this.altSeparator = ",";
                break;
            }

            if(test.equals(",")) {
                this.decimalSeparator = ",";
                this.altSeparator = ".";
                break;
            }

            this.altSeparator = "nullS";
            this.altSeparator = "nullD";
        }

        dialog.show();
        dialog.setCancelable(true);
    }

    // Accepts the input if it has at most one decimal separator and no foreign separator;
    // otherwise falls back to the last valid text
    @Override
    public void afterTextChanged(Editable editable) {
        // "12.5" and "12345" are accepted, "12,5" and "1.2.3" fall back, and "123456" leaves text
        // unchanged. The field itself is not rewritten here.
        boolean hasAltSeparator = false;
        int end = 0;
        int separatorCount = 0;
        String valueString = editable.toString();

        // After the loop, end is the text length, or one past the first alternate separator if the
        // loop stopped there.
        for(int pos = 0; pos < editable.length(); ++pos) {
            end = pos + 1;
            String ch = valueString.substring(pos, end);
            if(ch.equals(this.decimalSeparator)) {
                ++separatorCount;
            } else if(ch.equals(this.altSeparator)) {
                hasAltSeparator = true;
                break;
            }
        }

        // A lone separator, empty text or any alternate separator restores lastValidText.
        if(hasAltSeparator || valueString.isEmpty() || valueString.equals(".") || valueString.equals(",")) {
            this.text = this.lastValidText;
        } else if(separatorCount == 1) {
            this.lastValidText = valueString;
            this.text = valueString;
        } else if(separatorCount <= 1) {
            // Without a separator only one to five characters are accepted; longer input leaves
            // both texts unchanged.
            if(separatorCount == 0 && end < 6 && end > 0) {
                this.lastValidText = valueString;
                this.text = valueString;
            }
        } else {
            // Two or more decimal separators restore lastValidText.
            this.text = this.lastValidText;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any change to the field, including the setText in onEditorAction, clears the commit
        // flag.
        this.committed = false;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // setText runs the watcher callbacks at once, so committed has to be set after it; in the
        // other order the flag would end up false.
        this.valueField.setText(this.text);
        this.committed = true;
        // Returning false leaves the editor action unconsumed, so its default handling still runs.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public interface ValueListener {
        void onValueSelected(double val);
    }
}
