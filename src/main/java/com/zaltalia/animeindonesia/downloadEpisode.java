/*
 * Same download as its parent; only the return target changes, so kembali reopens selectEpisode
 * with the page link and extras.
 */
package com.zaltalia.animeindonesia;

/**
 * The download screen of selectEpisode: the same download, returning to selectEpisode.
 */
public class downloadEpisode extends download {
	@Override
	protected Class<?> halamanSelect() {
		return selectEpisode.class;
	}
}
