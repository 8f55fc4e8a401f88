package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

/**
 * Offers no-save, save-as-new and new project, plus save-over-existing only when stateProject is
 * "exist_projects". listener is not set here and must be a MainActivity before any button is
 * clicked.
 */
public class ExitProjectDialog extends b.b.c.g {
    public ExitProjectListener listener;
    public ExitProjectDialog(final Context context, final String stateProject) {
        super(context, 0);
        final b.b.c.g.a_2 builder = new b.b.c.g.a_2(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_exit_project, (ViewGroup)this.findViewById(R.id.dialog_exit_ll));
        builder.b(view);
        final b.b.c.g dialog = builder.a();
        builder.a.f = false;
        view.findViewById(R.id.btn_nosave).setOnClickListener(new NoSaveClickListener(this, dialog));
        view.findViewById(R.id.btn_savenewproject).setOnClickListener(new SaveNewProjectClickListener(this, dialog));
        final Button button = view.findViewById(R.id.btn_savethisproject);
        // stateProject must not be null, because equals is called on it.
        if (stateProject.equals("exist_projects")) {
            // The hidden button is GONE, so it takes no space in the layout.
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new SaveThisProjectClickListener(this, dialog));
        }
        else {
            button.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_newproject).setOnClickListener(new NewProjectClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    public interface ExitProjectListener {

    }
}
