package dalnovex.xiaoli.jiarebang.interfaces;

/** Taps on a RecyclerView row, by position. */
public interface IRecycleviewClick {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
