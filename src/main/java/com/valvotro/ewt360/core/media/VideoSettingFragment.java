/*
 * Lists the four SPEEDS as labels and reports the chosen speed. It reuses the play list drawer's
 * layout and list id, keeps its listener only as a field, and falls back to a host activity that
 * implements SpeedSelectListener.
 */
package com.valvotro.ewt360.core.media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvotro.ewt360.core.R;

/**
 * The player's drawer list of play speeds.
 */
public class VideoSettingFragment extends Fragment {

    public interface SpeedSelectListener {
        void onSpeedSelected(View view, float selectedSpeed);
    }

    /**
     * Row order follows this array, and a clicked position indexes it directly.
     */
    static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    private SpeedSelectListener listener;

    public static VideoSettingFragment newInstance(SpeedSelectListener listener) {
        VideoSettingFragment fragment = new VideoSettingFragment();
        // The listener is not saved in the arguments, so after the system recreates the fragment
        // only the activity fallback can receive speeds.
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.core_video_list_fragment, container, false);
        ListView listView = (ListView) root.findViewById(R.id.core_video_list);
        String[] labels = new String[SPEEDS.length];
        for (int i = 0; i < SPEEDS.length; i++) {
            // Concatenating the float gives labels such as "1.0X" and "1.25X".
            labels[i] = SPEEDS[i] + "X";
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpeedSelectListener target = listener != null ? listener
                        : getActivity() instanceof SpeedSelectListener ? (SpeedSelectListener) getActivity() : null;
                if (target != null) {
                    target.onSpeedSelected(view, SPEEDS[position]);
                }
            }
        });
        return root;
    }
}
