// Stand-in for AndroidAnnotations 4.8.0 (org.androidannotations), which is not in the local Maven repository: the
// small runtime part that its generated classes call, and the annotations (marks only; nothing processes them).
package org.androidannotations.api.view;

public interface OnViewChangedListener {
    void onViewChanged(HasViews hasViews);
}
