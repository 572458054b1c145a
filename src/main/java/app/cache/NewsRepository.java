/*
 * Caches news in memory per category, with separate normal and sticky lists held in static maps
 * keyed by category id, so every instance shares the same data. insertNews merges a new batch into
 * the stored normal list and drops items that match a stored or earlier item by id, title or first
 * link. insertStickyNews replaces the sticky list after the same check within the batch.
 * getCombinedNews returns sticky items followed by normal ones.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;

import app.util.Logger;

public class NewsRepository {

    public static NewsRepository instance;
    /**
     * Static, so entries are shared by all instances until clearCache empties them.
     */
    public static Map<Long,List<News>> newsByCategory = new HashMap<>();
    public static Map<Long,List<News>> stickyNewsByCategory = new HashMap<>();

    public static List<String> loadedUrls = new ArrayList<>();

    public NewsRepository(){

    }

    public void clearCache(){
        if(stickyNewsByCategory!=null){
            stickyNewsByCategory.clear();
        }
        if(newsByCategory!=null){
            newsByCategory.clear();
        }
        if(loadedUrls!=null){
            loadedUrls.clear();
        }
    }

    // Stores newly received news for the category, skipping items already stored
    public List<News> insertNews(NewsCategory category, List<News> sourceList) {

        // sourceList must not be null, because the copy is made before any null check.
        List<News> newList = new ArrayList<>( sourceList);

        String tag = "insertNews() : ";
        List<News> existingList = getNews(category);

        if(existingList!=null){
            tag += "Stored List Size : "+ existingList.size();
            Logger.trace("NewsRepository", tag);
        }
        if(sourceList!=null){
            tag +=" :   list size : " + sourceList.size();
        }

        // Example: stored [A, B], batch [B2, C, C2], where B2 shares B's id and C2 shares C's
        // title. removeDuplicates gives [B2, C], and the loop below drops B2 after B.clone(B2).
        // The map then holds [A, B, C], and [C] is returned.
        List<News> list = removeDuplicates(sourceList);

        //compare to remove recently added from each page loaded for first time
        if(existingList!=null && list!=null){
            List<News> copy = new ArrayList<>();
            for(News news1 :list){
                boolean found = false;
                for(News news2:existingList){
                    // Two items match if news1 has a non-null id equal to news2's, or a non-null
                    // title equal to news2's, or both have a first link with the same link value.
                    boolean comparison = news1!=null && news1.newsId!=null && news1.newsId.equals(news2.newsId) ||

                            (news1.title!=null && news1.title.equals(news2.title)
                                    ||
                                    (hasLink(news1) && hasLink(news2) && news1.links.get(0).link.equals(news2.links.get(0).link))

                            );

                    if(comparison){
                        // The stored item stays in its place and has clone called with the new
                        // one, so stored order keeps the first arrival's position.
                        news2.clone(news1);
                        found = true;
                        break;
                    }
                }
                if(!found){
                    copy.add(news1);
                }
            }
            list  = copy;
        }

        if(list!=null){
            tag +=" :   list size after removing duplicates: " + list.size();
        }

        List<News> finalList = list;
        // getNews never returns null, so this branch always runs. addAll either grows the list
        // already held in the map or fills the fresh empty list that the put below stores.
        if(existingList!=null){
            existingList.addAll(list);
            finalList = existingList;
        }

        tag += " Final List Size : "+ finalList.size();
        Logger.banner("NewsRepository", "MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS :MY NEWS : ");
        Logger.trace("NewsRepository", tag);
        newsByCategory.put(category.catId,finalList);

        List<News> test = getNews(category);
        if(test!=null){

            Logger.log("NewsRepository", "insertNews() : Stored List Size After Insertion: "+ test.size());
        }
        // Only the items new to this category are returned, not the whole stored list.
        return list;

    }


    public static NewsRepository getInstance() {
        if (instance == null) {
            instance = new NewsRepository();
        }
        return instance;
    }


    /**
     * Keeps the first of each group of matching items in input order, and calls clone on the kept
     * item with each later match. Null input is returned unchanged.
     */
    public final List<News> removeDuplicates(final List<News>  entries){

        if(entries==null){
            return entries;
        }
        List<News> list = new ArrayList<>();

        for(News news1 :entries) {

            boolean found = false;
            for (News news2 : list) {
                boolean comparison = news1!=null && news1.newsId!=null && news1.newsId.equals(news2.newsId) ||

                        (news1.title!=null && news1.title.equals(news2.title)
                                ||
                                (hasLink(news1) && hasLink(news2) && news1.links.get(0).link.equals(news2.links.get(0).link))

                        );
                if (comparison) {
                    news2.clone(news1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                list.add(news1);
            }
        }

        return list;
    }


    public List<News> getCombinedNews(NewsCategory category) {
        List<News> finalList = new ArrayList<>();
        List<News> stickyNews=getStickyNews(category);
        finalList.addAll(stickyNews);
        List<News> normalNews=getNews(category);
        finalList.addAll(normalNews);
        return finalList;
    }




    public final boolean hasLink(News news){
        return news!=null && news.links!=null && news.links.size()>0 && news.links.get(0)!=null;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter the cache. A missing category
     * gives a new empty list that is not stored.
     */
    public List<News> getNews(NewsCategory category) {
        List<News> list = new ArrayList<>();
        if(newsByCategory.get(category.catId)!=null){
            list = newsByCategory.get(category.catId);
        }
        return list;
    }

    public List<News> insertStickyNews(final NewsCategory category, List<News> stickyList) {
        List<News> sourceList=new ArrayList<>(stickyList);

        String tag = "insertStickyNews() : ";
        List<News> existingList = getStickyNews(category);

        if(existingList!=null){
            tag += "Stored List Size : "+ existingList.size();
            Logger.trace("NewsRepository", tag);
        }
        if(sourceList!=null){
            tag +=" :   list size : " + sourceList.size();
        }
        List<News> list = removeDuplicates(sourceList);
        if(list!=null){
            tag +=" :   list size after removing duplicates: " + list.size();
        }

        // Unlike insertNews, earlier sticky items are discarded, not merged.
        stickyNewsByCategory.remove(category.catId);
        stickyNewsByCategory.put(category.catId,list);
        Logger.trace("NewsRepository", tag);

        List<News> test = getStickyNews(category);
        if(test!=null){

            Logger.log("NewsRepository", "insertNews() : Stored List Size After Insertion: "+ test.size());
        }
        return list;
    }

    public List<News> getStickyNews(NewsCategory category) {
        List<News> list = new ArrayList<>();
        if(stickyNewsByCategory.get(category.catId)!=null){
            list = stickyNewsByCategory.get(category.catId);
        }
        return list;
    }
}
