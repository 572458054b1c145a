/*
 * Supplies MoviesViewModel instances for one fixed category, passing the application and catId
 * into the constructor that the default factory could not call.
 */
package app.news.main.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the MoviesViewModel of one category.
 */
public class MoviesViewModelFactory implements ViewModelProvider.Factory {
    public Application application;
    public int catId;

    public MoviesViewModelFactory(Application application, int catId) {
        this.application = application;
        this.catId = catId;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked: the result is always a MoviesViewModel, so this factory suits
        // only that class.
        return (T) new MoviesViewModel(application, catId);
    }
}
