/*
 * Recommendation row views that RecommendAdapter fills once and keeps in the row tag.
 */
package com.eltavo.audiobooks.adapter;

import android.widget.ImageView;
import android.widget.TextView;

	class RecommendViewHolder {
		public TextView introView;
		public TextView nameView;
		public ImageView logoView;

	}
