package app.core.model;

public class ItemsViewModel extends b.r.z {
    /**
     * groupLiveData holds one Group, and its items list travels along with it.
     */
    public b.r.r<Group> groupLiveData = new b.r.r<>();
}
