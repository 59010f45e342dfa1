/*
 * Shows AVATAR_IDS in a grid through AvatarAdapter, which keeps a reference back to this activity
 * for its context and scaling helper. onCreate sets the locale before inflating the layout, gives
 * the title its typeface and wires the close button to this activity. The close button and back
 * both finish with the scale-out exit animation; only the close button plays a sound.
 */
package com.jaldavex.truco;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppUtils;
import utils.LocaleHelper;
import utils.PreferenceManager;

/**
 * The avatar store: a grid of the avatar drawables. Tapping one (AvatarClickListener) makes it the
 * player's picture and closes the screen.
 */
public class Avtar extends BaseActivity implements View.OnClickListener {

    /** The avatars, u1..u12 in order: the position in this list is the stored avatar index. */
    static final List<Integer> AVATAR_IDS = Arrays.asList(R.drawable.u1, R.drawable.u2, R.drawable.u3,
            R.drawable.u4, R.drawable.u5, R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9,
            R.drawable.u10, R.drawable.u11, R.drawable.u12);

    /**
     * Shared instance supplying the title typeface and the width scaling the grid cells use.
     */
    AppUtils appUtils = AppUtils.getInstance();
    SoundManager soundManager;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the locale is set.
        LocaleHelper.setLocale(this, PreferenceManager.getLanguage());
        setContentView(R.layout.avtar);
        soundManager = SoundManager.getInstance();

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setTypeface(appUtils.typeface);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        AvatarAdapter adapter = new AvatarAdapter();
        adapter.avatarActivity = this;
        // The adapter gets a mutable copy in the same order, so an adapter position equals the
        // stored avatar index.
        adapter.avatarIds = new ArrayList<Integer>(AVATAR_IDS);
        ((GridView) findViewById(R.id.avatar_grid)).setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        soundManager.playSelection();
        finish();
        // Called right after finish, so this exit animation is used for closing the screen.
        overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
    }

    @Override
    public void onBackPressed() {
        // Back skips the super call and the sound, but closes the same way as the close button.
        finish();
        overridePendingTransition(R.anim.none, R.anim.dialogue_scale_anim_exit);
    }

    /**
     * Holds the avatar ids and gives the grid one cell per avatar.
     */
    static class AvatarAdapter extends BaseAdapter {
        /**
         * Set by onCreate before the grid asks for views; getView uses it as the context and for
         * scaling.
         */
        Avtar avatarActivity;
        List<Integer> avatarIds;

        @Override
        public int getCount() {
            return avatarIds.size();
        }

        @Override
        public Object getItem(int position) {
            return avatarIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the stored avatar index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and fully rebound below: size, image and listener.
            ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(avatarActivity);
            // Cells are square, both sides scaleByWidth(130).
            int size = avatarActivity.appUtils.scaleByWidth(130);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setImageResource(avatarIds.get(position));
            // A new listener on every bind, so a recycled cell carries its current position, not
            // the one it was built for.
            cell.setOnClickListener(new AvatarClickListener(this, position));
            return cell;
        }
    }
}
