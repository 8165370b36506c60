/*
 * Adapter that shows a list of Card items as flippable rows, each showing a word, a translation or
 * both depending on mode. It tracks per-position state in SparseBooleanArrays: which rows are
 * selected and which rows have their face reversed. Toggle methods record a position in a static
 * "animate next bind" field and then call notifyItemChanged. The ViewHolder's bind() reads that
 * field to play a CardFlipAnimator flip once and reset it. Row taps, long presses and check and
 * play clicks are passed to a CardActionListener as adapter positions.
 */
package com.pelrator.pelrator.app.ui.main;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Optional;

import com.pelrator.pelrator.R;
import com.pelrator.pelrator.app.base.BaseListAdapter;
import com.pelrator.pelrator.app.base.BaseViewHolder;
import com.pelrator.pelrator.app.ui.main.cardflip.CardFlipAnimator;
import com.pelrator.pelrator.domain.model.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardsAdapter extends BaseListAdapter<Card, CardsAdapter.ViewHolder> {

	// Positions whose check icon / text should play a flip animation on the next bind; -1 when none.
	private static int animatedCheckPosition = -1;
	/**
	 * Both fields are static, so they are shared by every CardsAdapter instance rather than
	 * belonging to one list.
	 */
	private static int animatedTextPosition = -1;

	private SparseBooleanArray selectedItems;
	/**
	 * selectedItems is cleared on entering selection mode and batchSelected on leaving it, so
	 * batchSelected can still hold positions that selectedItems no longer has.
	 */
	private SparseBooleanArray batchSelected;
	private boolean selectionMode;
	/**
	 * 2 shows word and translation together in list_item_cards; any other value uses
	 * list_item_cards2 and shows one face, the word first for 0 and the translation first
	 * otherwise.
	 */
	private int mode;

	private CardActionListener actionListener;

	/**
	 * Positions whose shown face is the opposite of the mode's default.
	 */
	private SparseBooleanArray flippedItems = new SparseBooleanArray();

	public CardsAdapter() {
		selectedItems = new SparseBooleanArray();
		batchSelected = new SparseBooleanArray();
		selectionMode = false;
	}

	@Override
	protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// The layout is chosen when a holder is created, so changing mode later only affects
		// holders created afterwards.
		return new ViewHolder(mode != 2 ? R.layout.list_item_cards2 : R.layout.list_item_cards, parent);
	}

	@Override
	public long getItemId(int position) {
		Card card = getItem(position);
		// A null card maps to id 0; otherwise the id is the hash code of the card's id, widened to
		// long.
		return (long) ((card != null) ? card.getId().hashCode() : 0);
	}

	public void setListener(CardsAdapter.CardActionListener l) {
		this.actionListener = l;
	}

	void removeItem(int adapterPosition) {
		getItems().remove(adapterPosition);
		// Only the list is changed here; any notification of the removal is left to the caller.
		animatedCheckPosition = -1;
	}

	void enterSelectionMode() {
		selectionMode = true;
		selectedItems.clear();
		// Every row is rebound so all visible check icons reflect the now-empty selection.
		notifyDataSetChanged();
	}

	void exitSelectionMode() {
		selectionMode = false;
		// selectedItems is kept and no rebind is requested here.
		batchSelected.clear();
	}

	int getSelectedCount() {
		return selectedItems.size();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	List<Integer> getSelectedPositions() {
		List<Integer> positions = new ArrayList<>(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			// SparseBooleanArray keeps keys sorted, so positions come back in ascending order,
			// e.g. selecting 5 then 2 yields [2, 5].
			positions.add(selectedItems.keyAt(i));
		}
		return positions;
	}

	void toggleSelection(int position) {
		// Marks the row so the rebind triggered below plays the check-icon flip once.
		animatedCheckPosition = position;
		if (selectedItems.get(position, false)) {
			selectedItems.delete(position);
			batchSelected.delete(position);
		} else {
			selectedItems.put(position, true);
			batchSelected.put(position, true);
		}
		notifyItemChanged(position);
	}

	class ViewHolder extends BaseViewHolder<Card> {
		ImageButton playBtn;
		TextView wordTV;
		TextView translationTV;
		RelativeLayout iconContainer;
		RelativeLayout iconCheck;
		RelativeLayout languageContainer;
		TextView cardsCountTV;

		ViewHolder(int layout, ViewGroup parent) {
			super(layout, parent);
		}

		/**
		 * Selected rows show iconCheck and flip to it only when this row was just toggled.
		 * Unselected rows show languageContainer and flip back when just toggled or when
		 * batchSelected still marks the row in selection mode. animatedCheckPosition is reset only
		 * after a flip runs.
		 */
		private void updateCheckState(int adapterPosition) {
			if (selectedItems.get(adapterPosition, false)) {
				languageContainer.setVisibility(View.GONE);
				resetRotation(iconCheck);
				iconCheck.setVisibility(View.VISIBLE);
				iconCheck.setAlpha(1);

				if (animatedCheckPosition == adapterPosition) {
					CardFlipAnimator.flip(getContext(), iconCheck, languageContainer, true);
				} else {
					return;
				}
			} else {
				iconCheck.setVisibility(View.GONE);
				resetRotation(languageContainer);
				languageContainer.setVisibility(View.VISIBLE);
				languageContainer.setAlpha(1);

				if ((selectionMode && batchSelected.get(adapterPosition, false)) || animatedCheckPosition == adapterPosition) {
					CardFlipAnimator.flip(getContext(), iconCheck, languageContainer, false);
				} else {
					return;
				}
			}
			animatedCheckPosition = -1;
		}

		private void updateFace(int adapterPosition) {
			if (mode == 2) {
				wordTV.setVisibility(View.VISIBLE);
				translationTV.setVisibility(View.VISIBLE);
			} else {
				boolean reverseMode = flippedItems.get(adapterPosition, false);
				// For example, mode 0 unflipped shows the word and mode 0 flipped shows the
				// translation; mode 1 unflipped shows the translation and mode 1 flipped shows the
				// word.
				boolean isShowTranslation = reverseMode
						? (mode == 0)
						: (mode != 0);
				if (isShowTranslation) {
					showTranslation(adapterPosition);
				} else {
					showWord(adapterPosition);
				}
			}
		}

		private void showTranslation(int adapterPosition) {
			wordTV.setVisibility(View.GONE);
			resetRotation(translationTV);
			translationTV.setVisibility(View.VISIBLE);
			translationTV.setAlpha(1);

			if (animatedTextPosition == adapterPosition) {
				CardFlipAnimator.flip(getContext(), translationTV, wordTV, true);
				animatedTextPosition = -1;
			}
		}

		private void showWord(int adapterPosition) {
			translationTV.setVisibility(View.GONE);
			resetRotation(wordTV);
			wordTV.setVisibility(View.VISIBLE);
			wordTV.setAlpha(1);

			// Besides a just-toggled row, a flipped row in selection mode also replays the flip
			// back to the word.
			if ((selectionMode && flippedItems.get(adapterPosition, false)) || animatedTextPosition == adapterPosition) {
				CardFlipAnimator.flip(getContext(), translationTV, wordTV, false);
				animatedTextPosition = -1;
			}
		}

		@SuppressLint("StringFormatInvalid")
		@Override
		public void bind(Card card) {
			super.bind(card);
			// The adapter position is the key into every SparseBooleanArray and the static
			// animation fields.
			final int adapterPosition = getAdapterPosition();

			if (cardsCountTV != null) {
				// Shown count is one-based: position 0 displays "1".
				cardsCountTV.setText(String.format(Locale.getDefault(), "%d",
                                adapterPosition+1));
			}
			// TextUtils.isEmpty treats null as empty, so a missing word shows "" rather than
			// failing on trim().
			wordTV.setText(!TextUtils.isEmpty(card.getWordWithDebug()) ? card.getWordWithDebug().trim() : "");
			translationTV.setText(!TextUtils.isEmpty(card.getTranslationWithDebug()) ? card.getTranslationWithDebug().trim() : "");

			// The activated state lets the row background reflect selection.
			itemView.setActivated(selectedItems.get(adapterPosition, false));

			updateFace(adapterPosition);
			updateCheckState(adapterPosition);
		}

		void onIconCheckClick() {
			if (actionListener != null) {
				actionListener.onCheckClick(getAdapterPosition());
			}
		}

		void onPlayClick() {
            if (actionListener != null) {
                actionListener.onPlayClick(getAdapterPosition());
            }
		}

		@Optional
		void onRotateTranslateClick() {
			// With no selection the button reverses the card's face; during selection it behaves
			// like a long press without haptic feedback.
			if (selectedItems.size() == 0) {
				toggleFlip(getAdapterPosition());
			} else {
				onTextLongClick(null);
			}
		}

		void onTextClicked() {
			// While anything is selected, a tap acts as a long press, passing a null view so no
			// haptic feedback is played.
			if (selectedItems.size() == 0) {
				if (actionListener != null) {
					actionListener.onItemClick(getAdapterPosition());
				}
			} else {
				onTextLongClick(null);
			}
		}

		boolean onTextLongClick(View v) {
			if (actionListener != null) {
				actionListener.onItemLongClick(getAdapterPosition());
			}
			if (v != null) {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
			// Returning true consumes the long press, so Android does not also deliver a click for
			// it.
			return true;
		}
	}

	private void resetRotation(View v) {
		// A finished flip animation can leave a view rotated; this restores it before the view is
		// shown again.
		if (v.getRotationY() != 0) {
			v.setRotationY(0);
		}
	}

	private void toggleFlip(int position) {
		// Records the row for a one-time text flip, toggles its reversed state and rebinds only
		// that row.
		animatedTextPosition = position;
		if (flippedItems.get(position, false)) {
			flippedItems.delete(position);
		} else {
			flippedItems.put(position, true);
		}
		notifyItemChanged(position);
	}

	public interface CardActionListener {
		void onItemClick(int position);

		void onItemLongClick(int position);

		void onCheckClick(int position);

		void onPlayClick(int position);
	}
}
