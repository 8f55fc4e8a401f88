/*
 * Toggles the tapped row's entry in GraphicData.onStates and asks the demo screen's numberAdapter
 * to refresh.
 */
package app.audio.cache;

import android.view.View;
import android.widget.AdapterView;

import com.ralrelix.createmusic.frequencygenerator.multiwavelight.activGraphic.DemoGraphicActivity;

public final class DemoItemClickListener implements AdapterView.OnItemClickListener {
    public final DemoGraphicActivity activity;

    public DemoItemClickListener(DemoGraphicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any value other than 0 becomes 0; position must lie within onStates, which buildLists
        // sizes.
        GraphicData.onStates.set(position, GraphicData.onStates.get(position) == 0 ? 1 : 0);
        activity.numberAdapter.notifyDataSetChanged();
    }
}
