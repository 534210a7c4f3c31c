/*
 * Static helpers that walk a view tree recursively. They attach one click listener to every
 * button, hide views whose tag is in a given list, and pair views across two containers by
 * matching "_join" tags. Paired views store each other as their tags, so either one can reach its
 * partner.
 */
package az.lormeren.calculator.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalMethods {

    public static void setViewButtonsEvent(View view, View.OnClickListener onClick) {

        // The view passed in must be a ViewGroup. Button is a TextView and ImageButton is an
        // ImageView, so the button test must come before the TextView/ImageView test, or buttons
        // would be skipped.
        ViewGroup vg = (ViewGroup) view;

        for (int i = 0, I = vg.getChildCount(); i < I; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof Button || child instanceof ImageButton) {
                child.setOnClickListener(onClick);
            } else if (child instanceof TextView || child instanceof ImageView) {
                // plain text and images are neither clickable nor containers
            } else setViewButtonsEvent(child, onClick);
        }
    }

    private static void initTabViews(Map<String, View> map, View view) {
        ViewGroup vg = (ViewGroup) view;
        for (int i = 0, I = vg.getChildCount(); i < I; i++) {
            View child = vg.getChildAt(i);
            if(!(child instanceof Button || child instanceof ImageButton)){
                // A child whose tag is a key in the map is hidden and stored as the mapped view's
                // tag; any other non-button child is searched recursively.
                View v = map.get(child.getTag());
                if(v==null) initTabViews(map,child);
                else{
                    child.setVisibility(View.GONE);
                    v.setTag(child);
                }
            }

        }
    }

    public static void hideFunctions(View view, String ... ids){
        ViewGroup vg = (ViewGroup) view;
        int I = vg.getChildCount();
        List<String> list = Arrays.asList(ids);

        for (int i = 0; i < I; i++) {
            View child = vg.getChildAt(i);
            // Tags are compared with equals against ids. A matching view is hidden without looking
            // inside it, and every other child that is not a Button is searched recursively.
            if (child.getTag() != null && list.contains(child.getTag())) {
                child.setVisibility(View.GONE);
            } else if(!(child instanceof Button)) {
                hideFunctions(child, ids);
            }
        }
    }

    public static void joinViewToButton(View viewGroup,View tabLayout,View.OnClickListener onClickListener){
        ViewGroup vg=(ViewGroup)viewGroup;
        Map<String,View> map=new HashMap<>();
        int I=vg.getChildCount();
        for (int i = 0; i < I; i++) {
            View view=vg.getChildAt(i);
            // Every direct child of both containers must have a non-null tag, because toString()
            // is called on each one.
            if(view.getTag().toString().startsWith("_join")){
                map.put(view.getTag().toString(),view);
            }
        }
        ViewGroup tb=(ViewGroup)tabLayout;
        I=tb.getChildCount();
        for (int i = 0; i < I; i++) {
            View view=tb.getChildAt(i);
            if(view.getTag().toString().startsWith("_join")){
                View v=map.get(view.getTag().toString());
                // Each pair is cross-linked through its tags. Whichever side is a Button or
                // ImageButton gets the listener and the other side is hidden; the tabLayout side
                // is checked first.
                v.setTag(view);
                view.setTag(v);
                if(view instanceof Button || view instanceof ImageButton) {
                    view.setOnClickListener(onClickListener);
                    v.setVisibility(View.GONE);
                }else if(v instanceof Button || v instanceof ImageButton){
                    v.setOnClickListener(onClickListener);
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
