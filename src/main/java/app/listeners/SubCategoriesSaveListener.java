package app.listeners;

/** Receives the result of SaveSubCategoriesTask. */
public interface SubCategoriesSaveListener {
    void onSubCategoriesSaved(boolean saved);
}
