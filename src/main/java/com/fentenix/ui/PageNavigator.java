/*
 * Shows one page at a time by replacing the container's children with the page's view, and keeps a
 * stack of earlier pages. Callers push the current page with pushCurrent before replacing it, and
 * back, showPrevious and popAll pop and redisplay it, running its callback. Subclasses supply
 * createPage, which runs whenever the page to show is null.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.ui.widget.ViewHolder;

import java.util.Stack;

public abstract class PageNavigator {

    protected ViewGroup container;
    protected ViewHolder currentPage;
    private Stack<ViewHolder> pageStack = new Stack<ViewHolder>();
    public Activity activity;

    protected PageNavigator(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    protected abstract void createPage();

    protected boolean back() {
        if (pageStack.isEmpty()) {
            return false;
        }

        currentPage = pageStack.pop();
        showTop();
        return true;
    }

    public final void popAll() {
        // Pops every entry, so the page shown is the first one pushed. With an empty stack, the
        // current page is simply shown again.
        while (!pageStack.isEmpty()) {
            currentPage = pageStack.pop();
        }
        showTop();
    }

    private void showTop() {
        if (currentPage == null) {
            createPage();
        } else {
            container.removeAllViews();
            container.addView(currentPage.view);
            currentPage.invokeCallback();
        }
    }

    protected final void pushCurrent() {
        pageStack.push(currentPage);
    }

    /**
     * Unlike back, this does not check for an empty stack, so calling it with nothing pushed
     * throws EmptyStackException.
     */
    public final void showPrevious() {
        currentPage = pageStack.pop();
        showTop();
    }

    public final View getCurrentView() {
        return currentPage.view;
    }

}
