/*
 * Shows a numbered table of group readings: a 1-based index, the value text, a label for the item
 * type, and an evaluation tag. bindComment sets the tag's text, color and left icon, which are
 * chosen by the item's type first and its level second. GroupItem is the unchangeable row record
 * that the caller builds.
 */
package d.a.a.a.adapter;

import android.view.View;
import android.widget.TextView;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ContextHolder;
import app.util.LabelFormatter;

import java.util.List;

public class GroupDataAdapter extends BaseQuickAdapter<GroupDataAdapter.GroupItem, BaseViewHolder> {
    public GroupDataAdapter(List<GroupDataAdapter.GroupItem> list) {
        super(R.layout.item_group_data, list);
    }
    /**
     * Makes the tag visible before styling it, because a recycled view may have been hidden by an
     * earlier level 0 row.
     */
    private void bindComment(TextView view_comment, int rid_text, int rid_color, int rid_icon) {
        view_comment.setVisibility(View.VISIBLE);
        view_comment.setText(ContextHolder.getInstance().getString(rid_text));
        view_comment.setTextColor(ContextHolder.getInstance().getContext().getResources().getColor(rid_color));
        view_comment.setCompoundDrawablesWithIntrinsicBounds(rid_icon, 0, 0, 0);
    }
    @Override
    protected void convert(BaseViewHolder helper, GroupDataAdapter.GroupItem groupItem) {
        // Layout position plus one, so the first row reads 1.
        helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_value, groupItem.getValue());
        helper.setText(R.id.tv_base, LabelFormatter.getCarTypeLabel(groupItem.getType()));
        //显示评价标签
        final int level = groupItem.getLevel();
        TextView view_comment = (TextView) helper.getView(R.id.tv_comment);
        // Type 'J' takes priority over any level, so a 'J' item at level 1 still shows the red
        // jinshunizi tag instead of the yellow upper-limit one.
        if ("J".equals(String.valueOf(groupItem.getType()))) {
            bindComment(view_comment, R.string.device_car_jinshunizi, R.color.color_gcp4_red, R.drawable.ic_comment_jinshunizi);
        } else if (level == 1) {
            bindComment(view_comment, R.string.data_HiLimit, R.color.color_gcp4_yellow, R.drawable.ic_comment_up);
        } else if (level == 2) {
            bindComment(view_comment, R.string.data_LoLimit, R.color.color_gcp4_yellow, R.drawable.ic_comment_down);
        } else if (level == 11) {
            bindComment(view_comment, R.string.data_HiLimit_serious, R.color.color_gcp4_red, R.drawable.ic_comment_up_s);
        } else if (level == 22) {
            bindComment(view_comment, R.string.data_LoLimit_serious, R.color.color_gcp4_red, R.drawable.ic_comment_down_s);
        } else if (level == 0) {
            // Level 0 hides the tag but keeps its space. Levels 1 and 2 give yellow up or down
            // tags, and 11 and 22 give the red serious ones. Any other level leaves the view as
            // the last bind left it.
            view_comment.setVisibility(View.INVISIBLE);
        }
    }
    //组数据项
    public static class GroupItem {
        private String value;//值
        private int level; //等级
        private char type; //项别
        public GroupItem(String value, int level, char type) {
            this.value = value;
            this.level = level;
            this.type = type;
        }
        public int getLevel() {
            return level;
        }
        public char getType() {
            return type;
        }
        public String getValue() {
            return value;
        }
    }
}
