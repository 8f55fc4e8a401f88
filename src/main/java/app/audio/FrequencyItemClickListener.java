/*
 * Binds a tapped tone row to the activity: the row's position becomes selectedIndex and the four
 * value text views are taken from that row.
 */
package app.audio;

import android.view.View;
import android.widget.AdapterView;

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
        activity.clearHighlight();
        activity.selectedIndex = position;
        // MainClickListener's plus and minus branches write into these views, so they are rebound
        // to the tapped row before adjustParametr(0) runs.
        activity.tvFrequencyLeft = view.findViewById(R.id.content_frLeft);
        activity.tvFrequencyRight = view.findViewById(R.id.content_frRight);
        activity.tvPhaseValue = view.findViewById(R.id.content_Phase);
        activity.tvAmplitudeValue = view.findViewById(R.id.content_Amplitude);
        activity.adjustParametr(0);
    }
}
