package app.audio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.MainActivity;
import com.ralrelix.createmusic.frequencygenerator.multiwavelight.R;

public final class FrequencyItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public FrequencyItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MainActivity activity = this.activity;
        // The old highlight is cleared before the new index is set.
        activity.clearHighlight();
        activity.selectedIndex = position;
        MainActivity.ToneListAdapter adapter = activity.toneAdapter;
        // Points the activity's text fields at the clicked row, so later plus/minus steps update
        // this row's text. adjustParametr runs only after these are bound.
        adapter.activity.tvFrequencyLeft = (TextView) view.findViewById(R.id.content_frLeft);
        adapter.activity.tvFrequencyRight = (TextView) view.findViewById(R.id.content_frRight);
        adapter.activity.tvPhaseValue = (TextView) view.findViewById(R.id.content_Phase);
        adapter.activity.tvAmplitudeValue = (TextView) view.findViewById(R.id.content_Amplitude);
        activity.adjustParametr(0);
    }
}
