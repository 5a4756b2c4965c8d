package app.core.model;

public class ProductListViewModel extends b.r.z {
    /**
     * products holds a single Product, not a list of them.
     */
    public b.r.r<Product> products = new b.r.r<>();
}
