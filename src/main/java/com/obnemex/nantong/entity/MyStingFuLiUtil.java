/*
 * Holds one page of records together with paging counts and a self link, as plain fields with
 * setters and getters and no logic of its own. The outer object owns three parts: a link holder, a
 * counts holder and a list of Items, and each Item carries its own lists of match, guess and
 * guess-item details. Every nested class is a non-static inner class, so code that builds one
 * directly needs an enclosing instance, as in outer.new Items(). Nothing checks or links the
 * parts, so whatever fills the setters decides whether the counts agree with the list.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MyStingFuLiUtil {

    /**
     * Null until set_links is called; the field may share its name with its type because Java
     * keeps field names and type names in separate namespaces.
     */
    private _links _links;
    /**
     * Follows the same rule as _links: null until set, and get_meta returns the held object
     * itself, so changing its counts changes this page's counts.
     */
    private _meta _meta;
    /**
     * Null until setItems runs, so callers must check before iterating.
     */
    private List<Items> items;

    /**
     * The list is kept by reference: setItems stores the caller's list and getItems returns that
     * same object, so edits made through either side show up in the other.
     */
    public void setItems(List<Items> items) {
        this.items = items;
    }


    public List<Items> getItems() {
        return items;
    }


    public void set_links(_links _links) {
        this._links = _links;
    }

    public _links get_links() {
        return _links;
    }

    public void set_meta(_meta _meta) {
        this._meta = _meta;
    }

    public _meta get_meta() {
        return _meta;
    }

    /**
     * One record of the page. Its plain ids are ints, but id and guess_item_id are Strings, the
     * same type as GuessItemInfo.id and GuessInfo.correct_item_id, so matching those values needs
     * equals, not ==.
     */
    public class Items {

        private String id;
        private int user_id;
        private int match_id;
        private int guess_id;
        private String guess_item_id;
        /**
         * No method here combines bet and odds; both are stored exactly as set.
         */
        private int bet;
        private double odds;
        /**
         * won_score is kept as a String rather than a number, so any arithmetic on it needs
         * parsing first, and parsing can fail on non-numeric text.
         */
        private String won_score;
        private int status;
        /**
         * create_time is a 32-bit int, so it holds values only up to 2147483647.
         */
        private int create_time;
        /**
         * Each detail field is a List even when it covers a single related match or guess; an
         * absent list stays null rather than empty.
         */
        private List<MatchInfo> matchInfo;
        private List<GuessInfo> guessInfo;
        private List<GuessItemInfo> guessItemInfo;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setMatch_id(int match_id) {
            this.match_id = match_id;
        }

        public int getMatch_id() {
            return match_id;
        }

        public void setGuess_id(int guess_id) {
            this.guess_id = guess_id;
        }

        public int getGuess_id() {
            return guess_id;
        }

        public void setGuess_item_id(String guess_item_id) {
            this.guess_item_id = guess_item_id;
        }

        public String getGuess_item_id() {
            return guess_item_id;
        }

        public void setBet(int bet) {
            this.bet = bet;
        }

        public int getBet() {
            return bet;
        }

        public void setOdds(double odds) {
            this.odds = odds;
        }

        public double getOdds() {
            return odds;
        }

        public void setWon_score(String won_score) {
            this.won_score = won_score;
        }

        public String getWon_score() {
            return won_score;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setMatchInfo(List<MatchInfo> matchInfo) {
            this.matchInfo = matchInfo;
        }

        public List<MatchInfo> getMatchInfo() {
            return matchInfo;
        }

        public void setGuessInfo(List<GuessInfo> guessInfo) {
            this.guessInfo = guessInfo;
        }

        public List<GuessInfo> getGuessInfo() {
            return guessInfo;
        }

        public void setGuessItemInfo(List<GuessItemInfo> guessItemInfo) {
            this.guessItemInfo = guessItemInfo;
        }

        public List<GuessItemInfo> getGuessItemInfo() {
            return guessItemInfo;
        }

        /**
         * Details of one match. Both scores are ints that default to 0, so an unset score reads
         * the same as a real score of zero.
         */
        public class MatchInfo {

            private int id;
            private String match_category;
            private String home_soccer_title;
            private String home_soccer_thumb;
            private int home_soccer_score;
            private String away_soccer_title;
            private String away_soccer_thumb;
            private int away_soccer_score;
            private int match_time;
            /**
             * This status is a separate field from Items.status; the two can differ, and nothing
             * keeps them in step.
             */
            private int status;
            private int create_time;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setMatch_category(String match_category) {
                this.match_category = match_category;
            }

            public String getMatch_category() {
                return match_category;
            }

            public void setHome_soccer_title(String home_soccer_title) {
                this.home_soccer_title = home_soccer_title;
            }

            public String getHome_soccer_title() {
                return home_soccer_title;
            }

            public void setHome_soccer_thumb(String home_soccer_thumb) {
                this.home_soccer_thumb = home_soccer_thumb;
            }

            public String getHome_soccer_thumb() {
                return home_soccer_thumb;
            }

            public void setHome_soccer_score(int home_soccer_score) {
                this.home_soccer_score = home_soccer_score;
            }

            public int getHome_soccer_score() {
                return home_soccer_score;
            }

            public void setAway_soccer_title(String away_soccer_title) {
                this.away_soccer_title = away_soccer_title;
            }

            public String getAway_soccer_title() {
                return away_soccer_title;
            }

            public void setAway_soccer_thumb(String away_soccer_thumb) {
                this.away_soccer_thumb = away_soccer_thumb;
            }

            public String getAway_soccer_thumb() {
                return away_soccer_thumb;
            }

            public void setAway_soccer_score(int away_soccer_score) {
                this.away_soccer_score = away_soccer_score;
            }

            public int getAway_soccer_score() {
                return away_soccer_score;
            }

            public void setMatch_time(int match_time) {
                this.match_time = match_time;
            }

            public int getMatch_time() {
                return match_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getCreate_time() {
                return create_time;
            }
        }

        /**
         * Details of one guess. correct_item_id is a String that is null until set, so code
         * comparing it with an item id has to handle the unset case.
         */
        public class GuessInfo {

            private int id;
            /**
             * Repeats the outer Items.match_id; no code here checks that the two agree.
             */
            private int match_id;
            private String title;
            private String correct_item_id;
            private int end_time;
            private int status;
            private int create_time;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setMatch_id(int match_id) {
                this.match_id = match_id;
            }

            public int getMatch_id() {
                return match_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setCorrect_item_id(String correct_item_id) {
                this.correct_item_id = correct_item_id;
            }

            public String getCorrect_item_id() {
                return correct_item_id;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getCreate_time() {
                return create_time;
            }
        }

        /**
         * One selectable item under a guess, with its own odds and a sort value. The list holding
         * these is not reordered by sort here, so any ordering by it is up to the caller.
         */
        public class GuessItemInfo {

            private String id;
            private int match_id;
            private int guess_id;
            private String title;
            private double odds;
            /**
             * type and sort are plain ints with no range check; 0 is both their default and a
             * storable value, so unset and zero cannot be told apart.
             */
            private int type;
            private int sort;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setMatch_id(int match_id) {
                this.match_id = match_id;
            }

            public int getMatch_id() {
                return match_id;
            }

            public void setGuess_id(int guess_id) {
                this.guess_id = guess_id;
            }

            public int getGuess_id() {
                return guess_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setOdds(double odds) {
                this.odds = odds;
            }

            public double getOdds() {
                return odds;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getSort() {
                return sort;
            }
        }
    }

    /**
     * Wraps a single Self entry whose only field is an href string; both levels stay null until
     * their setters run.
     */
    public class _links {

        private Self self;

        public void setSelf(Self self) {
            this.self = self;
        }

        public Self getSelf() {
            return self;
        }

        /**
         * Nested inside _links, so creating one directly needs a _links instance, as in links.new
         * Self().
         */
        public class Self {

            private String href;

            public void setHref(String href) {
                this.href = href;
            }

            public String getHref() {
                return href;
            }
        }
    }

    /**
     * Paging counts, all ints defaulting to 0. No method derives one from another: for example,
     * totalCount 45 with perPage 20 does not set pageCount to 3, so each value must be supplied.
     */
    public class _meta {

        private int totalCount;
        private int pageCount;
        private int currentPage;
        private int perPage;

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public int getPerPage() {
            return perPage;
        }
    }
}
