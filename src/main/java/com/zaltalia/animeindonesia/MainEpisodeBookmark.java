/*
 * Lists bookmarked episodes from userEpisodeCheck, newest first, reusing the list screen of
 * MainFavoriteAnime with its own title, query, shown columns and target.
 */
package com.zaltalia.animeindonesia;

/**
 * Bookmarked episodes (userEpisodeCheck); a tap opens selectEpisode for that episode.
 */
public class MainEpisodeBookmark extends MainFavoriteAnime {
	@Override
	protected String judul() {
		return "Bookmark Episode";
	}

	@Override
	protected Class<?> tujuan() {
		return selectEpisode.class;
	}

	@Override
	protected String[] kolom() {
		return new String[] {"anime", "episode"};
	}

	@Override
	protected void muatData() {
		// The aliases make the row keys the extras selectEpisode is opened with: link_streaming
		// carries the episode page and keya the anime's permalink.
		baca(new DbHelperCheck(this), "SELECT ianime AS anime, iepisode AS episode, ipermalink AS link_streaming, "
				+ "ikeya AS keya FROM userEpisodeCheck ORDER BY iwaktu DESC");
	}
}
