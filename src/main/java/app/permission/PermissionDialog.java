/*
 * Builds and shows the permission prompt while it is being constructed. It inflates
 * dialog_permission and wraps it in a second dialog made from a builder. It wires the close and
 * next buttons to listeners that report back through this object, then shows that second dialog.
 */
package app.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import b.b.c.g;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

/**
 * Созадём собственное диалоговое окно
 */
public class PermissionDialog extends g
{
    /**
     * Holds the last button pressed, 1 for next and 0 for close; it stays 0 until a button is
     * pressed.
     */
    public int choice = 0;
    public PermissionDialog.PermissionDialogListener listener;

    /**
     * Получатель результата диалога: choice станет=1 при нажатии на кнопку btnPermission_Next
     * и 0 при нажатии на кнопку btnPermission_Close
     */
    public interface PermissionDialogListener {}

    public PermissionDialog(Context context) {
        super(context, 0);
        g.a_2 builder = new g.a_2(context);
        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup root = (ViewGroup)this.findViewById(R.id.dialogPemission);
        View layout = inflater.inflate(R.layout.dialog_permission, root);
        builder.b(layout);
        g dialog = builder.a();

        builder.a.f = true;

        Button stopButton = layout.findViewById(R.id.btnPermission_Close);
        Button nextButton = layout.findViewById(R.id.btnPermission_Next);

        // Both listeners get this object and the built dialog. They read listener only at click
        // time and dismiss the dialog that is actually on screen.
        nextButton.setOnClickListener(new ChannelNextClickListener(this, dialog));
        stopButton.setOnClickListener(new ChannelCloseClickListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }
}
