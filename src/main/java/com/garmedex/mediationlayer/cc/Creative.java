package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garmedex.mediationlayer.network.Request;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad served by the GarmeDex server: {"title": ..., "text": ..., "color": "#rrggbb"}.
 */
final class Creative {

    String title;
    String text;
    String color;

    /**
     * Blocks; call it off the main thread.
     *
     * @return the creative, or null when there is no request config, no ad or no connection
     */
    @Nullable
    static Creative fetch(@Nullable AdConfig config) {
        if (config == null)
            return null;
        List<Pair<String, String>> params = new ArrayList<>(config.get());
        params.add(new Pair<>("type", config.getType().name()));
        try {
            String body = Request.getCreative(params);
            return body == null ? null : new Gson().fromJson(body, Creative.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    View createView(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(title + "\n" + text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor(color));
        view.setOnClickListener(onClick);
        return view;
    }
}
