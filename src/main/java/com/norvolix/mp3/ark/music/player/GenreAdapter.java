/*
 * Binds the loaded genres to card rows and supplies section data to the fast scroller. The
 * constructor scans the list once to map each first letter to a row and each row to a section
 * index, and the SectionIndexer methods only look up these maps. A row's overflow button gets a
 * GenreOverflowClickListener carrying that row's position, and showGenreMenu builds a
 * GenrePopupMenuListener for the tapped genre. Both delete listeners drop rows through removeAt.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Binds genres to rows and supplies alphabetical sections to the fast scroller's indicator. genres
 * is static, so every instance and GenreOverflowClickListener share it.
 */
public class GenreAdapter extends RecyclerAdapterBase implements SectionIndexer {

	static List genres;

	Activity activity;

	Typeface typeface;
	ArrayList names;

	/**
	 * Maps an uppercased first letter to the lowest row index whose name starts with it.
	 */
	HashMap sectionToPosition;
	/**
	 * Maps a row index to a section index; it is filled at the end of the constructor.
	 */
	HashMap positionToSection;
	String[] sections;

	private ItemClickListener listener;

	public GenreAdapter(ItemClickListener listener, List genreList, Activity activity) {

		genres = genreList;
		this.activity = activity;
		this.listener = listener;

		typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/ProximaNova-Regular.otf");

		names = new ArrayList();

		int count = genres.size();
		sectionToPosition = new HashMap<>();
		positionToSection = new HashMap<>();

		for (int i = count - 1; i >= 0; i--) {

			String genre = ((Genre) genres.get(i)).getName();
			// Empty names get no section and are left out of names, though they still occupy a
			// row.
			if (genre.length() < 1) {
				continue;
			}
			names.add(genre);

			// Later puts overwrite earlier ones, and the loop runs from the end, so each letter
			// keeps its first row; for example, Blues, Bop, Jazz give B=0 and J=2.
			sectionToPosition.put(genre.substring(0, 1).toUpperCase(), i);
		}
		Set keys = sectionToPosition.keySet();
		Iterator iterator = keys.iterator();
		ArrayList sectionList = new ArrayList();
		while (iterator.hasNext()) {
			sectionList.add((String) iterator.next());
		}

		// Case-insensitive sorting puts the section letters in alphabetical order for the
		// indicator.
		Collections.sort(sectionList, String.CASE_INSENSITIVE_ORDER);

		sections = new String[sectionList.size()];
		sectionList.toArray(sections);

		List positionsValues = new ArrayList();
		for (Object o : sectionToPosition.values()) {
			positionsValues.add((Integer) o);
		}
		// An extra bound at names.size()-1 closes the last range. For the example, the sorted
		// values are 0, 2, 2: rows 0 and 1 map to section 0, and the do-while still writes row 2
		// to section 1 because its body runs once even when c already equals limit.
		positionsValues.add(names.size() - 1);

		Collections.sort(positionsValues);
		int c = 0;
		for (int i = 0; i < positionsValues.size() - 1; i++) {
			int limit = (int) positionsValues.get(i + 1);
			do {
				positionToSection.put(c, i);
				c++;
			} while (c < limit);
		}
	}

	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createGenreViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
		bindGenreViewHolder((GenreViewHolder) holder, position);
	}

	public GenreViewHolder createGenreViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.genre_layout_test, viewGroup, false);

		return new GenreViewHolder(this, activity, itemView, this.listener);

	}

	public void bindGenreViewHolder(GenreViewHolder holder, int position) {

		// Theme type 2 uses one background for every row; otherwise odd rows get backgroundColor
		// and even rows altBackgroundColor, which stripes the list.
		if (ThemeColors.themeType == 2) {
			holder.card.setCardBackgroundColor(ThemeColors.backgroundColor);
		} else if (position % 2 != 0) {
			holder.card.setCardBackgroundColor(ThemeColors.backgroundColor);
		} else {
			holder.card.setCardBackgroundColor(ThemeColors.altBackgroundColor);
		}

		holder.nameText.setText(((Genre) genres.get(position)).getName());
		holder.nameText.setTextColor(ThemeColors.textColor);
		holder.nameText.setTypeface(typeface);

		// Set selected overlay
		int visibility = 0;

		if (isSelected(position)) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.INVISIBLE;
		}

		holder.selectedOverlay.setVisibility(visibility);

		// A new listener is created on each bind so it carries this row's current position.
		holder.overflowButton.setOnClickListener(new GenreOverflowClickListener(this, position));

		// Hiding the overflow button on selected rows keeps the per-row menu out of multi-select.
		holder.overflowButton.setVisibility(isSelected(position) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return genres.size();
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		String letter = sections[section];
		// Unboxing throws if the letter has no mapping; since sections is built from the same
		// keys, any index in range has one.
		return (int) sectionToPosition.get(letter);
	}

	@Override
	public int getSectionForPosition(int position) {
		int returnPos = 0;
		try {
			// When no genre has a name, the map stays empty and section 0 is reported; any lookup
			// exception also gives 0.
			if (positionToSection.size() > 0) {
				Integer thisPos = (Integer) positionToSection.get(position);
				if (thisPos == null) {
					// Positions without an entry fall back to the last mapped one
					thisPos = (Integer) positionToSection.get(positionToSection.size() - 1);
				}
				returnPos = thisPos;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnPos = 0;
		}
		return returnPos;
	}

	void showGenreMenu(View v, Activity activity, Genre genre) {

		// No popup is shown while multi-select is active.
		if (!MainActivity.actionModeActive) {

			PopupMenu popupMenu = new PopupMenu(activity, v);

			popupMenu.inflate(R.menu.menu_non_track);

			// indexOf compares by identity because Genre does not override equals; the position
			// found is later passed to removeAt after a delete.
			int positionInList = genres.indexOf(genre);

			String genreName = ((Genre) genres.get(positionInList)).getName();

			Long genreId = genre.getId();

			popupMenu.setOnMenuItemClickListener(new GenrePopupMenuListener(this, activity, genreId, genreName, positionInList));

			popupMenu.show();

		}
	}

	public void removeAt(int position) {
		if (position >= 0) {

			genres.remove(position);
			notifyItemRemoved(position);
			// Rebinding from position onward refreshes the positions captured by overflow
			// listeners and the alternating backgrounds of rows that moved up.
			notifyItemRangeChanged(position, genres.size());
		}
	}

}
