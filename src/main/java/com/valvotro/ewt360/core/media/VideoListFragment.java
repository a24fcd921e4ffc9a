/*
 * Shows the play list's titles as a single-choice list with the current lesson checked, and passes
 * row clicks on. The play list and current index travel in the fragment arguments, while the click
 * listener is only a field set in newInstance. When that field is null, clicks go to the host
 * activity if it implements ItemClickListener, and are otherwise dropped.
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

import java.util.ArrayList;

/**
 * The player's drawer list of the lessons in the play list; the playing one is checked.
 */
public class VideoListFragment extends Fragment {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener listener;

    public static VideoListFragment newInstance(ItemClickListener listener, ArrayList<PlayItem> playList, int currentIndex) {
        VideoListFragment fragment = new VideoListFragment();
        // The listener is not in the Bundle, so a fragment recreated by the system has a null
        // listener and relies on the activity fallback.
        fragment.listener = listener;
        Bundle args = new Bundle();
        // Stored as a Parcelable list, so PlayItem must be Parcelable.
        args.putParcelableArrayList("playList", playList);
        args.putInt("currentIndex", currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.core_video_list_fragment, container, false);
        ListView listView = (ListView) root.findViewById(R.id.core_video_list);
        ArrayList<PlayItem> playList = getArguments().getParcelableArrayList("playList");
        ArrayList<String> titles = new ArrayList<>();
        if (playList != null) {
            for (PlayItem item : playList) {
                // The title is the prefix, a space, then the title; a null prefix drops the space
                // and a null title becomes empty. For example, prefix "1" and title "Intro" give
                // "1 Intro".
                String prefix = item.getPrefix() == null ? "" : item.getPrefix() + " ";
                titles.add(prefix + (item.getTitle() == null ? "" : item.getTitle()));
            }
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, titles));
        int currentIndex = getArguments().getInt("currentIndex");
        // An index past the end of the list leaves nothing checked.
        if (currentIndex < titles.size()) {
            listView.setItemChecked(currentIndex, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemClickListener target = listener != null ? listener
                        : getActivity() instanceof ItemClickListener ? (ItemClickListener) getActivity() : null;
                if (target != null) {
                    // position is the row index, which matches the index in playList because each
                    // item makes exactly one title.
                    target.onItemClick(view, position);
                }
            }
        });
        return root;
    }
}
