/*
 * Stores the tapped row's position and row id on the table screen; the delete, open and play
 * buttons then use them.
 */
package app.audio.table;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activTableProect.TableProectActivity;

/**
 * При клике на строке получаем индекс выбранной строки и её ID
 */
public final class TableItemClickListener implements AdapterView.OnItemClickListener
{
    public final TableProectActivity activity;

    @Override
    public final void onItemClick(AdapterView adapter, View view, int index, long rowid)
    {
        TableProectActivity act = this.activity;
        act.selectedIndex = index;
        // The adapter's long row id is narrowed to int to fit selectedProjectId.
        act.selectedProjectId = (int)rowid;
    }

    public TableItemClickListener(TableProectActivity activity) {
        this.activity = activity;
    }
}
