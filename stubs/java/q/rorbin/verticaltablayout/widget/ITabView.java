// Stand-in for q.rorbin.verticaltablayout.widget.ITabView (VerticalTabLayout 1.2.x, no Maven artifact used here): what a tab
// shows, described by a title, an icon and a badge.
package q.rorbin.verticaltablayout.widget;

import android.view.View;

public interface ITabView {

    View getTabView();

    /** A tab's icon; the tree gives none. */
    final class TabIcon {
        private TabIcon() {
        }
    }

    /** A tab's badge; the tree gives none. */
    final class TabBadge {
        private TabBadge() {
        }
    }

    /** A tab's title: its text, size (sp) and colours when selected and not. */
    final class TabTitle {
        private final String content;
        private final int colorSelected;
        private final int colorNormal;
        private final int titleTextSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            titleTextSize = builder.titleTextSize;
        }

        public String getContent() {
            return content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFF4081;
            private int colorNormal = 0xFF757575;
            private int titleTextSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.titleTextSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
