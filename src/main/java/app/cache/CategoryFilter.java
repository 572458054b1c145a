/*
 * Picks the list to show for a selected Category, such as channels, radios, papers or
 * sub-categories. getItems reads the category's id and type and either loads from a repository or
 * returns a filtered or sorted copy of the caller-supplied items list. Only the class of the first
 * element of items decides which repository is used. Callers must fill items before any call,
 * since nothing here sets it, and every path returns null while items is null.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;

import app.channels.sync.PapersRepository;
import app.channels.sync.RadioRepository;
import app.channels.sync.TvRepository;
import app.contract.ListContract;
import app.data.contract.TvChannelContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.TvChannels;

public class CategoryFilter<T> {

    public Context context;
    /**
     * Shared input: its first element's class picks the repository, and its elements are what
     * getItems filters and sorts.
     */
    public List<T> items;

     public CategoryFilter(Context context){
         this.context = context;
     }


    public List getItems(Category category){

         // A null category counts as id -1 and type -1, which takes the second switch and ends in
         // sortItems(0).
         int id = category == null?-1:category.getId();
         int type = category == null?-1:category.getType();

        // Ids -3 and -2 mean the same in both branches, but only type -35 sends an unlisted id
        // straight to loadTvChannels. Id 7 there loads TV category 7, while id 7 with another type
        // gets a sorted copy.
        if(type == -35){
            switch(id){
                case -3:
                    return loadActiveItems();

                case -2:

                    return loadStoredItems();

                case -4:
                case -1:
                    return sortItems(0);

                default:
                    return loadTvChannels(id);
            }

        }else{
            // Fixed ids -40..-36 map to TV channel categories 5..1.
            switch(id){
                case -40:
                    return loadTvChannels(5);

                case -39:
                    return loadTvChannels(4);

                case -38:
                    return loadTvChannels(3);

                case -37:
                    return loadTvChannels(2);

                case -36:
                    return loadTvChannels(1);

                case -2:

                    return loadStoredItems();

                case -3:

                    return loadActiveItems();

                case -5:

                    if(items==null){
                        return null;
                    }
                    // Keeps only Category elements whose new-flag count is above zero, so a list
                    // of channels gives an empty result.
                    List<Category> list = new ArrayList<>();
                    for(T item:items){
                        if(item instanceof Category){
                            if(((Category)item).getIsNew()>0){
                                list.add((Category) item);
                            }
                        }
                    }

                    return list;

                case -4:
                default:
                    return sortItems(0);
            }
        }

    }

    //load tvChannels
    public final List loadTvChannels(int category_id) {
        // The channel table is queried directly, and items only confirms that the list holds
        // TvChannels. For category 3 without admin unlock, the selection reads category_id=3 AND
        // diasble=0, and rows come back ordered by sort. Any other element class gives null.
        if(items!=null&&items.size()>0) {
            T t = items.get(0);
            if(t==null){
                return null;
            }
            else {
                if (t instanceof TvChannels) {
                    TvRepository repo = new TvRepository(context);
                    String selection= "category_id="+category_id;
                    if (!repo.isAdminUnlocked()){
                        selection+=" AND diasble=0";
                    }
                    Cursor cursor = repo.context.getContentResolver().query(TvChannelContract.TvChannelTable.CONTENT_URI, null, selection, null, "sort ASC");
                    return repo.parseTvChannels(cursor);
                }
            }
        }
        return null;
    }

    //Load Stored Items
    public final List loadStoredItems(){
        if(items!=null&&items.size()>0) {
            T t = items.get(0);
            if(t==null){
                return null;
            }
            else {
                // PapersRepository is the fallback for any other element class; the checks below
                // replace it based on the first element's class.
                ListContract repo = new PapersRepository(context);

                if (t instanceof TvChannels) {
                    repo = new TvRepository(context);
                }
                if (t instanceof Radios) {
                    repo = new RadioRepository(context);
                }
                if (t instanceof Papers) {
                    repo = new PapersRepository(context);
                }
                return repo.getCachedItems();
            }
        }
        return null;
    }

    //Load Active Items
    public final List loadActiveItems(){
        if(items!=null&&items.size()>0) {
            T t = items.get(0);
            if(t==null){
                return null;
            }
            else{
                // Same choice as loadStoredItems, with Papers covered by the default. This asks
                // the repository for its current items rather than its cache.
                ListContract repo = new PapersRepository(context);
                if (t instanceof TvChannels) {
                    repo = new TvRepository(context);
                }
                if (t instanceof Radios) {
                    repo = new RadioRepository(context);
                }

                return repo.getItems();
            }
        }
        return null;
    }

    //Sort Items
    public final List sortItems(final int sortBy){
        if(items==null){
            return null;
        }

         // Sorting a copy leaves the order of items itself untouched.
         ArrayList<T> temp = new ArrayList<>(items);

        Collections.sort(temp, new Comparator<T>() {

            public int compare(T o1, T o2) {

                switch (sortBy){
                    case 0:
                        if (o1 instanceof Category) {
                            // Ascending by sort order: values 1 and 3 give -2, so the element with
                            // 1 comes first. Collections.sort is stable, so elements comparing 0
                            // keep their input order.
                            return((Category)o1).getSortOrder() - ((Category)o2).getSortOrder();
                        }
                        break;
                    case 1:

                        // Mode 1 orders by the name field of the element's class; getItems only
                        // ever passes 0.
                        if (o1 instanceof Papers) {
                            return ((Papers)o1).getPaperName().compareTo(((Papers)o2).getPaperName());
                        }

                        if (o1 instanceof Radios) {
                            return ((Radios)o1).getName().compareTo(((Radios)o2).getName());
                        }

                        if (o1 instanceof TvChannels) {
                            return ((TvChannels)o1).getChannelName().compareTo(((TvChannels)o2).getChannelName());
                        }
                }

                return 0;
            }
        });

        return temp;
    }
}
