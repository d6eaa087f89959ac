package app.listeners;

/** Dashboard side of the question subcategories save. */
public interface SubCategoriesCallback extends SubCategoriesSaveListener {
}
