/*
 * Adapter for a draggable grid of course entries, each a map read through the keys Img, spic, Name
 * and KemuId. getView inflates a fresh row on every call. It loads the image from the Img URL or
 * falls back to the spic resource id. Outside edit mode it wires taps: KemuId 200 opens
 * EWordActivity after network and card-type checks, 201 opens ExtremeZoneActivity, and any other
 * value logs an analytics event and opens NewCourseActivity. The drag grid calls setHidePosition
 * to blank the dragged cell and moveItem to reorder the list, which is then posted on EventBus
 * under "CHANGE_SORT_COURSE".
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.NetworkDialogFragment;
import com.valvotro.commom.ui.widget.DragGridAdapter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.view.activity.EWordActivity;
import com.valvotro.ewt360.eroom.view.activity.ExtremeZoneActivity;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RecommendCourseAdapter extends BaseAdapter implements DragGridAdapter {
    private Context context;
    private List<HashMap<String, Object>> items;
    /**
     * Position of the cell being dragged; -1 hides nothing.
     */
    private int hidePosition = -1;
    private boolean editMode = false;

    @Override
    public Object getItem(int position) {
        // Items are the raw maps, the same objects getItemMap returns.
        return getItemMap(position);
    }

    public RecommendCourseAdapter(Context context, List<HashMap<String, Object>> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Redraws every row so the sort handles and tap wiring follow the new mode.
        notifyDataSetChanged();
    }

    public HashMap<String, Object> getItemMap(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, Object> item = getItemMap(position);
        // convertView is never reused, so the INVISIBLE state set for hidePosition cannot carry
        // over to other rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_favorite_course, parent, false);
        View your_course = view.findViewById(R.id.your_course);
        ImageView img_want_sort_course = (ImageView) view.findViewById(R.id.img_want_sort_course);
        ImageView img_your_course = (ImageView) view.findViewById(R.id.img_your_course);
        TextView tv_your_course = (TextView) view.findViewById(R.id.tv_your_course);
        // Img must be present because toString is called on it. When it is empty, spic must be an
        // Integer, and only a positive value is set as the image resource.
        if (TextUtils.isEmpty(item.get("Img").toString())) {
            if ((Integer) item.get("spic") > 0){
                img_your_course.setImageResource((Integer) item.get("spic"));
            }
        } else {
            ImageLoaderFactory.getInstance().loadImage(context, (String) item.get("Img"), img_your_course);
        }
        tv_your_course.setText((CharSequence) item.get("Name"));
        if (editMode) {
            img_want_sort_course.setVisibility(View.VISIBLE);
            // Because the row is freshly inflated, no click listener exists in edit mode and taps
            // do nothing.
            your_course.setClickable(false);
        } else {
            img_want_sort_course.setVisibility(View.GONE);
            your_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // KemuId is compared by its string form, so an Integer 200 and the text "200"
                    // both match.
                    if (String.valueOf(item.get("KemuId")).equals("200")) {
                        checkNetworkAndStart();
                    } else if(String.valueOf(item.get("KemuId")).equals("201")){
                        Intent intent = new Intent(context, ExtremeZoneActivity.class);
                        context.startActivity(intent);
                    }else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The analytics event carries the course name under the "type" key.
                        map.put("type", String.valueOf(item.get("Name")));
                        MobclickAgent.onEvent(context, "course_package",map);
                        NewCourseActivity.startWithAllCourseId(context, String.valueOf(item.get("KemuId")), String.valueOf(item.get("Name")));
                    }
                }
            });
        }

        // The dragged cell keeps its space in the grid but is drawn empty.
        if (position == hidePosition) {
            view.setVisibility(View.INVISIBLE);
        }

        return view;

    }

    private void startEWordPage() {
        int userType = AccountPrefs.getCardType(context);
        // Card type 3 or higher opens the page; lower types only get a no-permission toast.
        if (userType >= 3) {
            Intent intent = new Intent();
            intent.setClass(context, EWordActivity.class);
            context.startActivity(intent);
        } else {
            ToastUtils.showToastWithDuration(context, context.getString(R.string.common_user_not_have_right), Toast.LENGTH_SHORT);
        }
    }

    private void checkNetworkAndStart() {
        if (CommonHelper.isOnline(context)) {
            startEWordPage();
        } else {
            // Offline, a network dialog is added to the top activity, which must be a
            // FragmentActivity; once connected, startEWordPage runs again, including the card-type
            // check. commitAllowingStateLoss lets the dialog be added even after that activity has
            // saved its state.
            FragmentManager fragmentManager = ((FragmentActivity) CrashHandler.getTopActivity()).getSupportFragmentManager();
            NetworkDialogFragment networkDialogFragment = (NetworkDialogFragment) NetworkDialogFragment.newInstance(context,
                    "请选择你要打开的网络", "WIFI", "", new NetworkDialogFragment.NetworkConnectedListener() {
                        @Override
                        public void onNetworkConnected() {
                            startEWordPage();
                        }
                    });
            networkDialogFragment.setCancelable(true);
            fragmentManager.beginTransaction().add(networkDialogFragment, null).commitAllowingStateLoss();
        }
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // The item moves by adjacent swaps, so the rows in between shift by one. From 1 to 3,
        // swaps (1,2) and (2,3) put the original item at 3 and move items 2 and 3 to 1 and 2.
        // Equal positions leave the list as it was.
        HashMap<String, Object> item = items.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(newPosition, item);
        // The reordered list is posted after every move, and this method does not call
        // notifyDataSetChanged.
        EventBus.getDefault().post(items,"CHANGE_SORT_COURSE");
    }

    @Override
    public void setHidePosition(int position) {
        // Rebuilds the rows so the newly hidden cell shows blank and any earlier one reappears.
        hidePosition = position;
        notifyDataSetChanged();
    }

}
