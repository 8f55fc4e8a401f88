/*
 * Builds the frequency-table dialog: it inflates the list layout, fills it from NoteStore.notes
 * and wires three listeners that share this object's frequency field. A row click stores that
 * row's frequency here and plays it. Add reads the stored value, rounds it and adds a tone. Close
 * dismisses the built dialog.
 */
package app.notetable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

import java.util.ArrayList;

/**
 *     Диалоговое окно со списком изменяемых частот.
 */
public class NoteTableDialog extends b.b.c.g
{
    /**
     * AddNoteListener casts this to MainActivity, so it must hold that activity before Add is
     * pressed.
     */
    public NoteListener listener;
    /**
     * Starts at 440 until a row is clicked, then holds the clicked row's frequency, which Add
     * rounds and writes back.
     */
    public double frequency;

    public NoteTableDialog(final Context context)
    {   super(context,0);
        b.b.c.g.a_2 dialogBuilder = new b.b.c.g.a_2(context);
        LayoutInflater 		inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_list_note, (ViewGroup)findViewById(R.id.table_note));
        dialogBuilder.b(view);
        b.b.c.g dialog = dialogBuilder.a();
        dialogBuilder.a.f = true;
        // выбираем по умолчанию из списка 440 Гц
        frequency = 440;

        NoteAdapter adapter = new NoteAdapter(getContext(),
                                             NoteStore.notes);
            ListView listView = view.findViewById(R.id.listTable_Demo);
            listView.setAdapter(adapter);
            // Scrolls to row 48 and marks it checked, but frequency stays 440 until a row is
            // actually clicked.
            listView.setSelection(48);
            listView.setItemChecked(48,true);
            listView.setOnItemClickListener(new NoteSelectListener(this));

           Button btnClose = view.findViewById(R.id.btnTableNotes_Close);
           // Close and Add receive the built dialog rather than this object, so dismissing affects
           // the shown window.
           btnClose.setOnClickListener(new CloseButtonListener(dialog));

           Button btnAdd = view.findViewById(R.id.btnTableNotes_Add);
           btnAdd.setOnClickListener(new AddNoteListener(this,context,dialog));

        dialog.show();
        dialog.setCancelable(true);
     }

    /**
     * Adapter over the note list that shows each row's 1-based number, title and frequency, with
     * the number cell striped grey by row parity.
     */
    public static class NoteAdapter extends BaseAdapter
	{
		public ArrayList<Note> notes;
		public final int []colors;
		public int colorIndex;
		public final LayoutInflater inflater;

		public NoteAdapter(final Context context,final ArrayList<Note> notes) {
			this.colorIndex = 0;
			this.inflater = LayoutInflater.from(context);
			this.notes = notes;
			this.colors = new int[2];
			this.colors[0] = Color.parseColor("#DBDBDB");
			this.colors[1] = Color.parseColor("#F4F4F4");
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = inflater.inflate(R.layout.content_table_notes, parent, false);
            Note note = notes.get(position);
            // The colour follows the row's parity, so stripes do not depend on call order.
            colorIndex=position % 2;
            ((TextView) convertView.findViewById(R.id.numer)).setText(Long.toString(position+1));
            ((TextView) convertView.findViewById(R.id.numer)).setBackgroundColor(colors[colorIndex]);
            ((TextView) convertView.findViewById(R.id.title_nota)).setText(note.title);
            ((TextView) convertView.findViewById(R.id.frequency)).setText(Double.toString(note.frequency));
            return convertView;
        }
        public int getCount() {
            return notes.size();
        }
        /**
         * Returns the position itself, not the Note at that position.
         */
        public Object getItem(int i) {
            return i;
        }
        /**
         * Uses the note's own id, falling back to the position for a null entry.
         */
        public long getItemId(int i) {
            Note note = notes.get(i);
            if (note != null)
                return note.noteId;
            else
                return i;
        }
	}
	public interface NoteListener
	{
	}
}
