/*
 * Click handler for one FAQ row that flips that row's expanded flag in the owning view, based on
 * whether its answer is currently hidden, and then redraws the list.
 */
package com.fentenix.ui;

import android.view.View;

final class ServiceItemClickListener implements View.OnClickListener {

    final ServiceCenterView.FaqAdapter adapter;
    final ServiceCenterView.FaqViewHolder holder;
    final int position;

    ServiceItemClickListener(ServiceCenterView.FaqAdapter faqAdapter, ServiceCenterView.FaqViewHolder faqViewHolder, int i) {
        adapter = faqAdapter;
        holder = faqViewHolder;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // Expand the answer if it is currently hidden, otherwise collapse it.
        adapter.view.expandedFlags.set(position, holder.answerLayout.getVisibility() == View.GONE);
        // Refreshing the whole adapter lets the new flag reach the rebound row. The position must
        // index an existing entry of expandedFlags, since set replaces an entry rather than adding
        // one.
        adapter.notifyDataSetChanged();
    }
}
