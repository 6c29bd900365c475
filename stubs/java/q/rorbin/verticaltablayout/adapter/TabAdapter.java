// Stand-in for q.rorbin.verticaltablayout.adapter.TabAdapter (VerticalTabLayout 1.2.x): the tabs a VerticalTabLayout shows.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {

    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A background drawable or colour resource id for the tab; 0 for none. */
    int getBackground(int position);
}
