/*
 * Stand-in for the SwipeMenuListView widget (com.baoyz.swipemenulistview): a ListView whose rows
 * slide left under the finger to show a menu of buttons (made by the SwipeMenuCreator). A row
 * released past half its menu stays open, else it closes; touching another row closes it; a
 * tap on a button reports the row's position, its menu and the button's index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {
    /** Hears a tap on a button of a row's menu. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeRow touchedRow;
    private SwipeRow openRow;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.slideTo(startTranslation + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (touchedRow.settle()) {
                        openRow = touchedRow;
                    } else if (openRow == touchedRow) {
                        openRow = null;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null
                : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (openRow != null && openRow != touchedRow) {
            openRow.close();
            openRow = null;
        }
        startTranslation = touchedRow == null ? 0 : touchedRow.content.getTranslationX();
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return touchedRow != null && touchedRow.menuWidth > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(dy);
    }

    /** A row: the adapter's view over its menu, which shows as the view slides left. */
    private class SwipeRow extends FrameLayout {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuLayout;
        int menuWidth;
        int position;

        SwipeRow(Context context, View content) {
            super(context);
            this.content = content;
            if (menuCreator != null) {
                // The menu is built without a view type, whereas the library sets the menu's view
                // type from the adapter before calling create.
                menuCreator.create(menu);
            }
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuLayout.addView(button(context, items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(),
                                LayoutParams.MATCH_PARENT));
                menuWidth += items.get(i).getWidth();
            }
            menuLayout.setVisibility(INVISIBLE);
            addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, Gravity.END));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        private View button(Context context, SwipeMenuItem item, final int index) {
            // Buttons here show only the icon; the library's menu buttons can also show a title.
            ImageView button = new ImageView(context);
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    close();
                    if (openRow == SwipeRow.this) {
                        openRow = null;
                    }
                }
            });
            return button;
        }

        void slideTo(float translation) {
            content.setTranslationX(Math.max(-menuWidth, Math.min(0, translation)));
            menuLayout.setVisibility(content.getTranslationX() < 0 ? VISIBLE : INVISIBLE);
        }

        /** Opens or closes the row by how far it was slid; true if it is open. */
        boolean settle() {
            boolean open = content.getTranslationX() < -menuWidth / 2f;
            // The row jumps straight to open or closed, whereas the library scrolls it there with
            // an animation.
            slideTo(open ? -menuWidth : 0);
            return open;
        }

        void close() {
            slideTo(0);
        }
    }

    /** Wraps each of the adapter's views in a SwipeRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                row = new SwipeRow(getContext(), content);
            }
            row.position = position;
            row.close();
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
