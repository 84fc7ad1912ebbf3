/*
 * Shows one ImageView per image bean inside a fixed-width container, placing each child by hand
 * and then writing the computed total height into the container's own layout params. setImagesData
 * stores the list and type, calls computeGrid to set rows and columns, and adds or removes
 * children so that child i matches bean i. It then hands off to one layout routine chosen by type:
 * a 3-column square grid, a single stacked column, a 2-column grid, or a mixed two-column layout.
 * Each routine loads images through ImageDisplayUtil and takes its sizes from the width field,
 * which only the three-argument setImagesData sets.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.entity.Size;
import com.lorsavia.schedule.util.ImageDisplayUtil;

import java.io.File;
import java.util.List;

public class NineGridlayout extends ViewGroup {

    /**
     * The list from the last non-empty setImagesData call; it is null before that call, which is
     * how setImagesData tells a first fill from a refill.
     */
    List images;
    /**
     * Pixel spacing between cells and between stacked rows, read by every layout routine; changing
     * it affects only the next setImagesData.
     */
    private int gap = 5;
    /**
     * Set from the argument of setImagesData; a value matching none of NORMAL, BIG or FOUR,
     * including this initial empty string, selects the mixed layout.
     */
    private String type = "";
    /**
     * Set by computeGrid; cellPosition and the grid height sums use rows and columns.
     */
    private int columns;
    private int rows;
    /**
     * Height-to-width ratio that layoutStacked uses only when there is one image and the type is
     * TYPE_NORMAL; for example, width 500 gives a height of 400.
     */
    private final float imageRatio = 0.8f;
    Context context;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Type selectors for setImagesData: NORMAL uses layoutNine, BIG uses layoutStacked and FOUR
     * uses layoutFour; SMALL, like any unmatched value, uses layoutMixed.
     */
    public static final String TYPE_NORMAL = "PIC_NORMAL";   // 1-9 复杂排列的图片
    public static final String TYPE_BIG = "PIC_BIG";
    public static final String TYPE_SMALL = "PIC_SMALL";     //  混合排列的图片或可以用作自定义信息布局
    public static final String TYPE_FOUR = "PIC_FOUR";       // 4张图的井字


    private int width;                  //控件的固定宽
    /**
     * Set to the value returned by the chosen layout routine, which has already written the same
     * value into the layout params.
     */
    private int height;                 //计算出的控件高度

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are not measured here; their bounds come only from the explicit layout() calls
        // made during setImagesData.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Does nothing, so a layout pass leaves every child at the bounds that setImagesData gave it.
     */
    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {

    }


    //设置数据
    public void setImagesData(List<? extends CommonImageBean> lists, String type) {

        // Null or empty input returns at once, keeping the previous children, type, height and
        // images untouched.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        // The type must be stored before computeGrid runs, because computeGrid reads it to choose
        // the 2-column shape for TYPE_FOUR.
        this.type = type;

        //计算每行，每列的图片个数
        computeGrid(lists.size());

        //判断是否需要增加imageview
        if (images == null) {
            for (int i = 0; i < lists.size(); i++) {
                addView(createImageView(), generateDefaultLayoutParams());
            }
        } else {
            // On a refill, children are trimmed from the end or appended so that the count matches
            // the list; for example, 5 children and 3 beans removes the children at indexes 3 and
            // 4.
            int newSize = lists.size();
            int oldSize = getChildCount();
            if (oldSize > newSize) {
                removeViews(newSize, oldSize - newSize);
            } else if (oldSize < newSize) {
                for (int i = 0; i < newSize - oldSize; i++) {
                    addView(createImageView(), generateDefaultLayoutParams());
                }
            }

        }

        // This is assigned before the layout step because every layout routine reads images rather
        // than the argument.
        images = lists;

        if (type.equals(TYPE_NORMAL)) {

            height = layoutNine();

        } else if (type.equals(TYPE_BIG)) {

            height = layoutStacked(images.size());

        } else if (type.equals(TYPE_FOUR)) {

            height = layoutFour();

        } else {
            height = layoutMixed(images.size(), type);
        }
    }

    //设置数据
    public void setImagesData(List<? extends CommonImageBean> lists, String type, int width) {
        // The width is stored before delegating, since every cell size is derived from it.
        this.width = width;
        setImagesData(lists, type);
    }

    /**
     * For one image, falls back to a full-width stacked child. Otherwise it places images pairwise
     * in square two-column cells, and an odd last image spans the full width at its own scaled
     * height.
     */
    private int layoutMixed(int viewCount, String type) {

        int allHeight = 0;

        if (viewCount == 1) {  //1张图，铺满
            allHeight = layoutStacked(viewCount);
        } else {  //2张以上做两列布局
            // Side of a square cell for two columns with one gap between them; for example, width
            // 505 and gap 5 gives 250.
            int perW = (width - gap * (2 - 1)) / 2;

            int MixRows;

            // Number of images placed in pairs: all of them for an even count, all but the last
            // for an odd count; for example, 5 images pairs the first 4.
            if (viewCount % 2 == 0) {
                MixRows = viewCount;
            } else {
                MixRows = viewCount - 1;
            }


            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;

            for (int i = 0; i < viewCount; i++) {

                ImageView childView = (ImageView) getChildAt(i);

                //绑定点击事件
                bindClickListener(childView, i);

                CommonImageBean imgBean = (CommonImageBean) images.get(i);

                String url = imgBean.getPath();


                ImageDisplayUtil.displayImage(url, childView);

                int index = i + 1;
                //计算每行，每列
                int[] position = cellPosition(i);


                if (i < MixRows) { //两列的
                    if (index % 2 == 0) {
                        // An even 1-based index is the right cell of row index/2 - 1; for example,
                        // i=3 gives index 4, which is row 1 with top = perW + gap.
                        top = (index / 2 - 1) * (perW + gap);
                        left = perW + gap;
                    } else {
                        // An odd 1-based index is the left cell of row index/2; for example, i=2
                        // gives index 3, which is row 1.
                        top = (index / 2) * (perW + gap);
                        left = 0;
                    }
                    right = left + perW;
                    bottom = top + perW;
                } else {// 奇数项
                    // The leftover odd image spans the whole width and starts at the top carried
                    // from the previous pass, which is the last pair's bottom plus gap.
                    left = 0;
                    right = 0 + width;

                    // Uses the bean's stored size when present, otherwise reads the image bounds
                    // from the file.
                    if (imgBean.getSize() != null) {
                        bottom = top + measureHeightBySize(imgBean.getSize(), childView);
                    } else {
                        bottom = top + measureHeightByPath(url, childView);
                    }
                }

                childView.layout(left, top, right, bottom);

                // Only the leftover image uses this carried top, since the paired branch
                // recomputes top. After the loop it is the last bottom plus gap; for example, 4
                // images with perW 250 and gap 5 return 510.
                top = bottom + gap;

            }
            allHeight = top;

            // Writing the height into this view's own params and setting them again makes the
            // parent lay the view out at that height.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = allHeight;
            this.setLayoutParams(params);
        }


        return allHeight;
    }


    //1列x N行
    private int layoutStacked(int viewCount) {

        // Stacks the children full width in one column, separated by gap, each with a height from
        // the fixed ratio or from the image scaled to the width. The returned height is the last
        // bottom, with no trailing gap.
        int allHeight = 0;

        int imageW = width;
        int imageH = 0;

        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < viewCount; i++) {


            ImageView childView = (ImageView) getChildAt(i);

            //绑定点击事件
            bindClickListener(childView, i);

            CommonImageBean imgBean = (CommonImageBean) images.get(i);
            String url = imgBean.getPath();

            if (viewCount == 1 && type.equals(TYPE_NORMAL)) {
                // 直接固定
                imageH = (int) (imageW * imageRatio);

            } else {
                if (imgBean.getSize() != null) {
                    imageH = measureHeightBySize(imgBean.getSize(), childView);
                } else {
                    imageH = measureHeightByPath(url, childView);
                }
            }

            ImageDisplayUtil.displayImage(url, childView, 5);

            //计算每行，每列
            int[] position = cellPosition(i);

            left = 0;
            right = left + imageW;

            bottom = top + imageH;

            childView.layout(left, top, right, bottom);

            top = bottom + gap;

        }
        // For example, two images of heights 300 and 200 with gap 5 end at bottoms 300 and 505, so
        // the height is 505.
        allHeight = bottom;

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = allHeight;
        this.setLayoutParams(params);


        return allHeight;
    }


    /**
     * Places the children on the 2-column grid using one cell size shared by all cells. One image
     * gets a width-by-width square, two images get cells perW wide and width tall, and three or
     * more get perW squares.
     */
    private int layoutFour() {
        //计算每个imageview宽度，假设每张图宽度一样。注意减去横向间隔
        int perW = (width - gap * (2 - 1)) / 2;

        //统一宽高
        int homogeneousWidth;
        int homogeneousHeight;


        if (images.size() == 1) {  //1张图
            homogeneousWidth = width;
            homogeneousHeight = width;
        } else if (images.size() == 2) {//2张图
            homogeneousWidth = perW;
            homogeneousHeight = width;
        } else {
            homogeneousWidth = perW;
            homogeneousHeight = perW;
        }


        for (int i = 0; i < images.size(); i++) {
            ImageView childView = (ImageView) getChildAt(i);


            CommonImageBean imgBean = (CommonImageBean) images.get(i);


            ImageDisplayUtil.displayImage(imgBean.getPath(), childView);

            //计算每行，每列
            int[] position = cellPosition(i);


            // Row and column come from cellPosition, so each cell's offset is its column or row
            // times the cell size plus gap.
            int left = position[1] * (homogeneousWidth + gap);
            int top = position[0] * (homogeneousHeight + gap);
            int right = left + homogeneousWidth;
            int bottom = top + homogeneousHeight;

            childView.layout(left, top, right, bottom);
        }

        // The row count comes from computeGrid: 1 for up to 2 images, otherwise 2. For example,
        // width 505, gap 5 and 4 images give 2*250 + 5 = 505.
        int allHeight = 0;
        allHeight += rows * homogeneousHeight;
        allHeight += gap * (rows - 1);

        // 设置容器高度
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = allHeight;
        this.setLayoutParams(params);

        return allHeight;
    }

    /**
     * Places the children as perW squares on the grid from computeGrid; for example, width 310 and
     * gap 5 give perW 100.
     */
    private int layoutNine() {
        //计算每个imageview宽度，假设每张图宽度一样。注意减去横向间隔
        int perW = (width - gap * (3 - 1)) / 3;

        for (int i = 0; i < images.size(); i++) {
            ImageView childView = (ImageView) getChildAt(i);
            //绑定点击事件
            bindClickListener(childView, i);


            CommonImageBean imgBean = (CommonImageBean) images.get(i);


            ImageDisplayUtil.displayImage(imgBean.getPath(), childView);

            //计算每行，每列
            int[] position = cellPosition(i);

            int left = position[1] * (perW + gap);
            int top = position[0] * (perW + gap);
            int right = left + perW;
            int bottom = top + perW;

            childView.layout(left, top, right, bottom);
        }

        int allHeight = 0;
        // With 1 to 3 images there is a single row, and the cells keep the one-third width. For
        // example, 5 images fill 2 rows, giving 2*100 + 5 = 205.
        allHeight += rows * perW;
        allHeight += gap * (rows - 1);  // 高度需要铺满

        // 设置容器高度
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = allHeight;
        this.setLayoutParams(params);

        return allHeight;
    }

    /**
     * @return 根据父控件的宽度来动态设置该imageView的高度(含buffer）
     */
    private int measureHeightByPath(String path, ImageView imageView) {
        // Returns the image height scaled so that its width equals the container width, reading
        // only the image bounds; an empty path returns 0.
        int imgHeight = 0;
        if (!TextUtils.isEmpty(path)) {
            String[] split = path.split("file://");
            String realPath = "";
            if (split != null && split.length == 1) {
                realPath = split[0];
            } else if (split != null && split.length == 2) {
                realPath = split[1];
            }

            File file = new File(realPath);

            // When no local file exists, the original path is looked up in the Universal Image
            // Loader disk cache.
            if (!file.exists()) {
                file = ImageLoader.getInstance().getDiskCache().get(path);

                realPath = file.getAbsolutePath();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(realPath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            options.inJustDecodeBounds = false;

            // 缩放比
            float ratio = (float) this.width / width;
            // 获取新的高度
            imgHeight = (int) (height * ratio);

            // The max height is imgHeight scaled by 200/width. For example, container width 400
            // and an 800x600 image give ratio 0.5, imgHeight 300, max height 150, and max width
            // 200.
            int bufferHeight = 200;
            // 获取新的maxH
            int maxHeight = (int) ((float) bufferHeight / (float) this.width
                    * imgHeight);
            int bufferWidth = 200;
            imageView.setMaxWidth(bufferWidth);
            imageView.setMaxHeight(maxHeight);
        }
        return imgHeight;
    }

    /**
     * @return 根据父控件的宽度来动态设置该imageView的高度(含buffer）
     */
    private int measureHeightBySize(Size size, ImageView imageView) {
        // Applies the same scaling and max bounds as measureHeightByPath, but from the bean's
        // stored dimensions, so no file is read; for example, width 400 and size 200x100 give 200.
        int imgHeight = 0;


        imgHeight = size.getHeight().intValue();
        int imgWidth = size.getWidth().intValue();
        // 缩放比
        float ratio = (float) this.width / imgWidth;
        // 获取新的高度
        imgHeight = (int) (imgHeight * ratio);


        int bufferHeight = 200;
        // 获取新的maxH
        int maxHeight = (int) ((float) bufferHeight / (float) this.width
                * imgHeight);
        int bufferWidth = 200;
        imageView.setMaxWidth(bufferWidth);
        imageView.setMaxHeight(maxHeight);


        return imgHeight;
    }

    //获取坐标位置
    private int[] cellPosition(int position) {
        // Scans the grid for columns*i + j == position, so a position inside rows*columns yields
        // {position/columns, position%columns}, and one outside leaves {0,0}. For example, with 3
        // columns, position 4 gives {1,1}.
        int[] location = new int[2];

        for (int i = 0; i < rows; i++) {  //哪一行
            for (int j = 0; j < columns; j++) {
                if (columns * i + j == position) {
                    location[0] = i;    //行数
                    location[1] = j;    //列数
                    break;
                }
            }
        }
        return location;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }


    //计算行，列
    private void computeGrid(int length) {

        // TYPE_FOUR uses 2 columns, with 1 row for up to 2 images and 2 rows otherwise. Other
        // types put up to 3 images in one row with as many columns, 4 to 6 in 2x3, and 7 or more
        // in 3x3.
        if (type.equals(TYPE_FOUR)) {
            rows = length <= 2 ? 1 : 2;
            columns = 2;
        } else {
            if (length <= 3) {
                rows = 1;
                columns = length;
            } else if (length <= 6) {
                rows = 2;
                columns = 3;
            } else {
                rows = 3;
                columns = 3;
            }
        }
    }


    private ImageView createImageView() {
        ImageView iv = new ImageView(getContext());
        // CENTER_CROP fills each cell, cropping the image to the cell's aspect ratio.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }


    private void bindClickListener(ImageView imageView, int position) {
        // Each layout pass attaches a new listener carrying this layout and the child's index,
        // replacing the previous one.
        imageView.setOnClickListener(new ImageClickListener(this,position));  //设置监听
    }

}
