/*
 * Places up to nine puzzle pieces inside a width-by-height area by choosing a preset arrangement
 * that matches how many pieces there are. layout switches on the list size to one of the pattern
 * builders. Each builder creates every arrangement it has for that count and asks nextIndex which
 * one to return. nextIndex steps a single static cursor that every builder shares, so successive
 * calls rotate through the arrangements, forward when isUp is true and backward otherwise. layout
 * then writes position, uniform scale and angle from the chosen slots into each PuzzlePiece,
 * changing the pieces in place.
 */
package cn.garmevio.puzzles;

import cn.garmevio.graphics.PuzzlePiece;

import java.util.ArrayList;

/**
 * All members are static, and the cursor field carries state between calls, so the arrangement a
 * call picks depends on earlier calls and not only on its arguments.
 */
public class PuzzleLayout {
    /**
     * Returns nothing and instead overwrites x, y, scaleX, scaleY and degree on the pieces in the
     * list. Width and height scale the slot ratios, and paddingX and paddingY shift every piece by
     * the same offset. A null list throws on the size call.
     */
    public static void layout(
            float width,
            float height,
            float paddingX,
            float paddingY,
            ArrayList<PuzzlePiece> puzzles,
            boolean isUp) {
        // With zero pieces no builder runs, so the shared cursor does not move either.
        if (puzzles.size() > 0) {
            PieceSlot[] pieceSlots = null;
            // Counts 1 to 8 each reach a builder whose slot arrays have exactly that many entries,
            // so every piece in the list gets a slot. Any count of 9 or more falls to the default.
            switch (puzzles.size()) {
                case 1:
                    pieceSlots = createSinglePatterns(isUp);
                    break;
                case 2:
                    pieceSlots = createDoublePatterns(isUp);
                    break;
                case 3:
                    pieceSlots = createTriplePatterns(isUp);
                    break;
                case 4:
                    pieceSlots = createQuadPatterns(isUp);
                    break;
                case 5:
                    pieceSlots = createQuintPatterns(isUp);
                    break;
                case 6:
                    pieceSlots = createSextPatterns(isUp);
                    break;
                case 7:
                    pieceSlots = createSeptPatterns(isUp);
                    break;
                case 8:
                    pieceSlots = createOctPatterns(isUp);
                    break;
                default:
                    // The nine-slot builder handles nine or more pieces. With more than nine,
                    // pieces past index 8 keep whatever position, scale and angle they already
                    // had.
                    pieceSlots = createNonaPatterns(isUp);
                    break;
            }

            // Only as many pieces as the chosen pattern has slots are placed
            int slotCount = pieceSlots.length;
            // slotCount never exceeds the list size. It equals the size for 1 to 9 pieces and is 9
            // when there are more, so get(i) stays in range.
            for (int i = 0; i < slotCount; i++) {
                PuzzlePiece piece = puzzles.get(i);
                // The point x + centerX lands at ratioX of the width, shifted by paddingX.
                // Example: width 1000, ratioX 0.25, centerX 100 and paddingX 20 give x = 250 - 100
                // + 20 = 170.
                piece.x = pieceSlots[i].ratioX * width - piece.centerX + paddingX;
                // Same rule vertically, against height. Example: height 1600, ratioY 0.75, centerY
                // 80 and paddingY 0 give y = 1200 - 80 = 1120.
                piece.y = pieceSlots[i].ratioY * height - piece.centerY + paddingY;
                // The drawn width becomes scale times the area width, whatever the piece's own
                // width. Example: scale 0.4, width 1000 and piece.width 200 give 2.0. A piece
                // width of 0 makes the float division yield infinity or NaN.
                piece.scaleX = pieceSlots[i].scale * width / piece.width;
                // Copying scaleX keeps the piece's aspect ratio. Height plays no part in sizing;
                // it only places pieces through ratioY.
                piece.scaleY = piece.scaleX;
                // The slot angle is copied unchanged. Most slots hold small tilts between -10 and
                // 8, and the rotated arrangements use 45 for every slot.
                piece.degree = pieceSlots[i].angle;
            }
        }
    }

    /**
     * Never reset and shared by every builder, so any earlier layout call, whatever its piece
     * count, shifts which arrangement comes next. Starting at 0, the first isUp call moves it to 1
     * and so picks index 1 of a list with two or more arrangements.
     */
    private static int cursor = 0;

    /**
     * Builds a list holding one arrangement: a single piece centred in the area at 0.7 of the
     * width, tilted by -10.
     */
    private static PieceSlot[] createSinglePatterns(boolean isUp){
        // The list and all its slots are allocated anew on every call, and only the selected array
        // is returned, so no slot object is shared between calls.
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[1];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.5f;
        slots[0].ratioY = 0.5f;
        slots[0].scale = 0.7f;
        slots[0].angle = -10;
        list.add(slots);

        // With len 1, cursor % 1 is 0 for any cursor value, so the one arrangement is always
        // chosen, but the shared cursor still moves.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Four two-slot arrangements, all with pieces 0.4 of the width: stacked vertically at 45, side
     * by side, along the top-left to bottom-right diagonal, and along the other diagonal.
     */
    private static PieceSlot[] createDoublePatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[2];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.5f;
        slots[0].ratioY = 0.25f;
        slots[0].scale = 0.4f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.75f;
        slots[1].scale = 0.4f;
        slots[1].angle = 45;
        list.add(slots);

        //2
        slots = new PieceSlot[2];
        // In the side-by-side arrangement the two pieces lean opposite ways, 8 and -3.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.5f;
        slots[0].scale = 0.4f;
        slots[0].angle = 8;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.5f;
        slots[1].scale = 0.4f;
        slots[1].angle = -3;
        list.add(slots);

        //3
        slots = new PieceSlot[2];
        // The first piece goes top left and the second bottom right; the next arrangement swaps to
        // bottom left and top right.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.25f;
        slots[0].scale = 0.4f;
        slots[0].angle = 5;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.75f;
        slots[1].scale = 0.4f;
        slots[1].angle = 3;
        list.add(slots);

        //4
        slots = new PieceSlot[2];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.75f;
        slots[0].scale = 0.4f;
        slots[0].angle = -5;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.25f;
        slots[1].scale = 0.4f;
        slots[1].angle = -3;
        list.add(slots);

        // With the cursor at 5 and isUp true, the cursor becomes 6, and 6 % 4 = 2 picks the third,
        // diagonal arrangement.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Three three-slot arrangements: a vertical column of equal pieces, one larger piece above two
     * smaller ones all at 45, and two pieces above one larger piece.
     */
    private static PieceSlot[] createTriplePatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[3];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.5f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.32f;
        slots[0].angle = -5;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.5f;
        slots[1].scale = 0.32f;
        slots[1].angle = 5;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.5f;
        slots[2].ratioY = 0.82f;
        slots[2].scale = 0.32f;
        slots[2].angle = -10;
        list.add(slots);

        //2
        slots = new PieceSlot[3];
        // Slot 0 is larger at 0.45 than the two below at 0.3, so the first piece in the list is
        // the one drawn biggest.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.5f;
        slots[0].ratioY = 0.32f;
        slots[0].scale = 0.45f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.25f;
        slots[1].ratioY = 0.75f;
        slots[1].scale = 0.3f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.75f;
        slots[2].ratioY = 0.75f;
        slots[2].scale = 0.3f;
        slots[2].angle = 45;
        list.add(slots);

        //3
        slots = new PieceSlot[3];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.22f;
        slots[0].scale = 0.35f;
        slots[0].angle = 4;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.22f;
        slots[1].scale = 0.35f;
        slots[1].angle = -5;
        // Here the last slot is the large one at 0.5, so the third piece in the list is drawn
        // biggest, below the two others.
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.5f;
        slots[2].ratioY = 0.65f;
        slots[2].scale = 0.5f;
        slots[2].angle = -5;
        list.add(slots);

        // With three entries, cursor values 0, 3 and 6 select the first. Stepping down from 0
        // gives -1 % 3 = -1, which nextIndex corrects to 2.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Four four-slot arrangements: a 2x2 grid, three small pieces above one at 0.6 width, the same
     * flipped with the large piece on top, and a 2x2 grid of smaller pieces all at 45.
     */
    private static PieceSlot[] createQuadPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[4];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.25f;
        slots[0].scale = 0.4f;
        slots[0].angle = -5;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.25f;
        slots[1].scale = 0.4f;
        slots[1].angle = -5;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.75f;
        slots[2].scale = 0.4f;
        slots[2].angle = -5;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.75f;
        slots[3].scale = 0.4f;
        slots[3].angle = 2;
        list.add(slots);

        //2
        slots = new PieceSlot[4];
        // The three top slots sit at 0.16, 0.5 and 0.84 of the width, spaced about a third apart,
        // with each piece 0.3 wide.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.16f;
        slots[0].ratioY = 0.2f;
        slots[0].scale = 0.3f;
        slots[0].angle = -5;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.2f;
        slots[1].scale = 0.3f;
        slots[1].angle = 4;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.84f;
        slots[2].ratioY = 0.2f;
        slots[2].scale = 0.3f;
        slots[2].angle = 3;
        // The fourth piece in the list takes the large bottom slot, while the first three form the
        // top row.
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.5f;
        slots[3].ratioY = 0.65f;
        slots[3].scale = 0.6f;
        slots[3].angle = 2;
        list.add(slots);

        //3
        slots = new PieceSlot[4];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.8f;
        slots[0].scale = 0.3f;
        slots[0].angle = -6;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.8f;
        slots[1].scale = 0.3f;
        slots[1].angle = -4;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.835f;
        slots[2].ratioY = 0.8f;
        slots[2].scale = 0.3f;
        slots[2].angle = -3;
        // The large slot is again index 3 but now sits at 0.35 of the height, above the row at
        // 0.8.
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.5f;
        slots[3].ratioY = 0.35f;
        slots[3].scale = 0.6f;
        slots[3].angle = -2;
        list.add(slots);

        //4
        slots = new PieceSlot[4];
        // Same grid centres as the first arrangement, but with scale 0.3 instead of 0.4 and every
        // angle at 45.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.25f;
        slots[0].scale = 0.3f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.25f;
        slots[1].scale = 0.3f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.75f;
        slots[2].scale = 0.3f;
        slots[2].angle = 45;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.75f;
        slots[3].scale = 0.3f;
        slots[3].angle = 45;
        list.add(slots);

        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Four five-slot arrangements: four corners around a larger centre piece, three above two
     * larger ones, four small pieces along the bottom under one large piece, and the
     * corners-and-centre layout at 45.
     */
    private static PieceSlot[] createQuintPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[5];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.32f;
        slots[0].angle = 1;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.32f;
        slots[1].angle = -1;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.82f;
        slots[2].scale = 0.32f;
        slots[2].angle = -3;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.82f;
        slots[3].scale = 0.32f;
        slots[3].angle = -2;
        // The centre slot is last, so the fifth piece in the list lands in the middle and is drawn
        // largest, at 0.5 against 0.32.
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.5f;
        slots[4].scale = 0.5f;
        slots[4].angle = 2;
        list.add(slots);

        //2
        slots = new PieceSlot[5];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.16f;
        slots[0].ratioY = 0.2f;
        slots[0].scale = 0.3f;
        slots[0].angle = 3;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.2f;
        slots[1].scale = 0.3f;
        slots[1].angle = -3;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.84f;
        slots[2].ratioY = 0.2f;
        slots[2].scale = 0.3f;
        slots[2].angle = -3;
        slots[3] = new PieceSlot();
        // The two lower slots at 0.48 width are wider than the three top ones at 0.3, so pieces
        // four and five in the list are the big ones.
        slots[3].ratioX = 0.25f;
        slots[3].ratioY = 0.65f;
        slots[3].scale = 0.48f;
        slots[3].angle = -3;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.75f;
        slots[4].ratioY = 0.65f;
        slots[4].scale = 0.48f;
        slots[4].angle = 3;
        list.add(slots);

        //3
        slots = new PieceSlot[5];
        slots[0] = new PieceSlot();
        // The four slots at 0.125, 0.375, 0.625 and 0.875 split the width into equal quarters and
        // centre a piece in each, 0.23 wide.
        slots[0].ratioX = 0.125f;
        slots[0].ratioY = 0.8f;
        slots[0].scale = 0.23f;
        slots[0].angle = 3;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.375f;
        slots[1].ratioY = 0.8f;
        slots[1].scale = 0.23f;
        slots[1].angle = 3;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.625f;
        slots[2].ratioY = 0.8f;
        slots[2].scale = 0.23f;
        slots[2].angle = 3;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.875f;
        slots[3].ratioY = 0.8f;
        slots[3].scale = 0.23f;
        slots[3].angle = -3;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.35f;
        slots[4].scale = 0.6f;
        slots[4].angle = -3;
        list.add(slots);

        //4
        slots = new PieceSlot[5];
        // This is the first arrangement's corners-and-centre layout, with smaller corners at 0.28
        // and every angle at 45.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.28f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.28f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.82f;
        slots[2].scale = 0.28f;
        slots[2].angle = 45;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.82f;
        slots[3].scale = 0.28f;
        slots[3].angle = 45;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.5f;
        slots[4].scale = 0.5f;
        slots[4].angle = 45;
        list.add(slots);

        // With four entries, going down from cursor 0 picks index 3, the tilted arrangement, and
        // going up picks index 1.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Three six-slot arrangements: a two-column grid of three rows, an L of five small pieces
     * around one large piece at upper right, and three top, two bottom and a large centre, all at
     * 45.
     */
    private static PieceSlot[] createSextPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[6];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.3f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.3f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.5f;
        slots[2].scale = 0.3f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.5f;
        slots[3].scale = 0.3f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.25f;
        slots[4].ratioY = 0.82f;
        slots[4].scale = 0.3f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.75f;
        slots[5].ratioY = 0.82f;
        slots[5].scale = 0.3f;
        slots[5].angle = -3;
        list.add(slots);

        //2
        slots = new PieceSlot[6];
        // The first three slots run down the left column, and the next two continue along the
        // bottom row, so list order traces the L shape.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.17f;
        slots[0].ratioY = 0.17f;
        slots[0].scale = 0.3f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.17f;
        slots[1].ratioY = 0.5f;
        slots[1].scale = 0.3f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.17f;
        slots[2].ratioY = 0.83f;
        slots[2].scale = 0.3f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.5f;
        slots[3].ratioY = 0.83f;
        slots[3].scale = 0.3f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.83f;
        slots[4].ratioY = 0.83f;
        slots[4].scale = 0.3f;
        slots[4].angle = 3;
        // The large 0.6 slot at 0.67, 0.33 fills the area left free by the left column and the
        // bottom row.
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.67f;
        slots[5].ratioY = 0.33f;
        slots[5].scale = 0.6f;
        slots[5].angle = -3;
        list.add(slots);

        //3
        slots = new PieceSlot[6];
        // The top row uses 0.22 pieces and the bottom row 0.28, so within this arrangement later
        // pieces in the list get larger.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.22f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.22f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.835f;
        slots[2].ratioY = 0.18f;
        slots[2].scale = 0.22f;
        slots[2].angle = 45;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.25f;
        slots[3].ratioY = 0.8f;
        slots[3].scale = 0.28f;
        slots[3].angle = 45;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.75f;
        slots[4].ratioY = 0.8f;
        slots[4].scale = 0.28f;
        slots[4].angle = 45;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.5f;
        slots[5].ratioY = 0.5f;
        slots[5].scale = 0.55f;
        slots[5].angle = 45;
        list.add(slots);

        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Three seven-slot arrangements: rows of three at top and bottom with a large centre piece,
     * two side columns of three with a small centre piece, and the first layout at 45 with smaller
     * outer pieces.
     */
    private static PieceSlot[] createSeptPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[7];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.3f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.3f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.835f;
        slots[2].ratioY = 0.18f;
        slots[2].scale = 0.3f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.165f;
        slots[3].ratioY = 0.82f;
        slots[3].scale = 0.3f;
        slots[3].angle = 3;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.82f;
        slots[4].scale = 0.3f;
        slots[4].angle = -3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.835f;
        slots[5].ratioY = 0.82f;
        slots[5].scale = 0.3f;
        slots[5].angle = -3;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.5f;
        slots[6].ratioY = 0.5f;
        slots[6].scale = 0.6f;
        slots[6].angle = 2;
        list.add(slots);

        // 2
        slots = new PieceSlot[7];
        // The side columns sit at 0.165 and 0.825 of the width, leaving the middle column to the
        // single slot at index 6.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.165f;
        slots[0].scale = 0.29f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.825f;
        slots[1].ratioY = 0.165f;
        slots[1].scale = 0.29f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.165f;
        slots[2].ratioY = 0.5f;
        slots[2].scale = 0.29f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.825f;
        slots[3].ratioY = 0.5f;
        slots[3].scale = 0.29f;
        slots[3].angle = 3;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.165f;
        slots[4].ratioY = 0.825f;
        slots[4].scale = 0.29f;
        slots[4].angle = -3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.825f;
        slots[5].ratioY = 0.825f;
        slots[5].scale = 0.29f;
        slots[5].angle = -3;
        // At 0.33 the centre piece is only a little larger than the 0.29 side pieces, while in the
        // other two seven-slot arrangements it is 0.6 or 0.5.
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.5f;
        slots[6].ratioY = 0.5f;
        slots[6].scale = 0.33f;
        slots[6].angle = 2;
        list.add(slots);

        //3
        slots = new PieceSlot[7];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.22f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.22f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.835f;
        slots[2].ratioY = 0.18f;
        slots[2].scale = 0.22f;
        slots[2].angle = 45;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.165f;
        slots[3].ratioY = 0.82f;
        slots[3].scale = 0.22f;
        slots[3].angle = 45;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.82f;
        slots[4].scale = 0.22f;
        slots[4].angle = 45;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.835f;
        slots[5].ratioY = 0.82f;
        slots[5].scale = 0.22f;
        slots[5].angle = 45;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.5f;
        slots[6].ratioY = 0.5f;
        slots[6].scale = 0.5f;
        slots[6].angle = 45;
        list.add(slots);

        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Five eight-slot arrangements: a two-column grid of four rows, rows of three top and bottom
     * with two larger pieces between, three above four around a large centre, a row of four across
     * the middle between two larger pairs, and four above three around a large centre at 45.
     */
    private static PieceSlot[] createOctPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[8];
        // The rows sit at 0.125, 0.375, 0.625 and 0.875 of the height, splitting it into equal
        // quarters, with each piece a quarter of the width.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.25f;
        slots[0].ratioY = 0.125f;
        slots[0].scale = 0.25f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.75f;
        slots[1].ratioY = 0.125f;
        slots[1].scale = 0.25f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.25f;
        slots[2].ratioY = 0.375f;
        slots[2].scale = 0.25f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.75f;
        slots[3].ratioY = 0.375f;
        slots[3].scale = 0.25f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.25f;
        slots[4].ratioY = 0.625f;
        slots[4].scale = 0.25f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.75f;
        slots[5].ratioY = 0.625f;
        slots[5].scale = 0.25f;
        slots[5].angle = -3;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.25f;
        slots[6].ratioY = 0.875f;
        slots[6].scale = 0.25f;
        slots[6].angle = -3;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.75f;
        slots[7].ratioY = 0.875f;
        slots[7].scale = 0.25f;
        slots[7].angle = 2;
        list.add(slots);

        //2
        slots = new PieceSlot[8];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.165f;
        slots[0].scale = 0.29f;
        slots[0].angle = 2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.165f;
        slots[1].scale = 0.29f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.825f;
        slots[2].ratioY = 0.165f;
        slots[2].scale = 0.29f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.165f;
        slots[3].ratioY = 0.825f;
        slots[3].scale = 0.29f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.825f;
        slots[4].scale = 0.29f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.825f;
        slots[5].ratioY = 0.825f;
        slots[5].scale = 0.29f;
        slots[5].angle = -3;
        // The two middle slots at 0.4 come last, so the seventh and eighth pieces in the list are
        // the larger ones.
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.25f;
        slots[6].ratioY = 0.5f;
        slots[6].scale = 0.4f;
        slots[6].angle = -3;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.75f;
        slots[7].ratioY = 0.5f;
        slots[7].scale = 0.4f;
        slots[7].angle = 2;
        list.add(slots);

        //3
        slots = new PieceSlot[8];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.17f;
        slots[0].ratioY = 0.18f;
        slots[0].scale = 0.29f;
        slots[0].angle = 2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.18f;
        slots[1].scale = 0.29f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.83f;
        slots[2].ratioY = 0.18f;
        slots[2].scale = 0.29f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.125f;
        slots[3].ratioY = 0.85f;
        slots[3].scale = 0.22f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.375f;
        slots[4].ratioY = 0.85f;
        slots[4].scale = 0.22f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.625f;
        slots[5].ratioY = 0.85f;
        slots[5].scale = 0.22f;
        slots[5].angle = -3;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.875f;
        slots[6].ratioY = 0.85f;
        slots[6].scale = 0.22f;
        slots[6].angle = -3;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.5f;
        slots[7].ratioY = 0.5f;
        slots[7].scale = 0.6f;
        slots[7].angle = 2;
        list.add(slots);

        //4
        slots = new PieceSlot[8];
        // The first four slots form the middle row. The top pair and bottom pair that follow are
        // larger, at 0.35, so the last four pieces in the list are drawn bigger.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.125f;
        slots[0].ratioY = 0.5f;
        slots[0].scale = 0.22f;
        slots[0].angle = 2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.375f;
        slots[1].ratioY = 0.5f;
        slots[1].scale = 0.22f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.625f;
        slots[2].ratioY = 0.5f;
        slots[2].scale = 0.22f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.875f;
        slots[3].ratioY = 0.5f;
        slots[3].scale = 0.22f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.25f;
        slots[4].ratioY = 0.2f;
        slots[4].scale = 0.35f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.75f;
        slots[5].ratioY = 0.2f;
        slots[5].scale = 0.35f;
        slots[5].angle = 4;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.255f;
        slots[6].ratioY = 0.8f;
        slots[6].scale = 0.35f;
        slots[6].angle = -3;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.75f;
        slots[7].ratioY = 0.8f;
        slots[7].scale = 0.35f;
        slots[7].angle = 2;
        list.add(slots);

        //5
        slots = new PieceSlot[8];
        // The top row uses four 0.2 pieces and the bottom row three 0.25 pieces, and the 0.5
        // centre slot is last, all at 45.
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.125f;
        slots[0].ratioY = 0.15f;
        slots[0].scale = 0.2f;
        slots[0].angle = 45;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.375f;
        slots[1].ratioY = 0.15f;
        slots[1].scale = 0.2f;
        slots[1].angle = 45;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.625f;
        slots[2].ratioY = 0.15f;
        slots[2].scale = 0.2f;
        slots[2].angle = 45;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.875f;
        slots[3].ratioY = 0.15f;
        slots[3].scale = 0.2f;
        slots[3].angle = 45;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.165f;
        slots[4].ratioY = 0.8f;
        slots[4].scale = 0.25f;
        slots[4].angle = 45;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.5f;
        slots[5].ratioY = 0.8f;
        slots[5].scale = 0.25f;
        slots[5].angle = 45;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.835f;
        slots[6].ratioY = 0.8f;
        slots[6].scale = 0.25f;
        slots[6].angle = 45;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.5f;
        slots[7].ratioY = 0.5f;
        slots[7].scale = 0.5f;
        slots[7].angle = 45;
        list.add(slots);

        // With five entries, cursor 7 selects index 2, and stepping down from 0 selects index 4,
        // the arrangement at 45.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    /**
     * Holds a single nine-slot arrangement, a 3x3 grid of equal 0.29 pieces. As in the one-piece
     * case, the choice is fixed while the cursor still moves. It also serves every count above
     * nine.
     */
    private static PieceSlot[] createNonaPatterns(boolean isUp){
        ArrayList<PieceSlot[]> list = new ArrayList<>();

        PieceSlot[] slots = null;

        //1
        slots = new PieceSlot[9];
        slots[0] = new PieceSlot();
        slots[0].ratioX = 0.165f;
        slots[0].ratioY = 0.165f;
        slots[0].scale = 0.29f;
        slots[0].angle = -2;
        slots[1] = new PieceSlot();
        slots[1].ratioX = 0.5f;
        slots[1].ratioY = 0.165f;
        slots[1].scale = 0.29f;
        slots[1].angle = 0;
        slots[2] = new PieceSlot();
        slots[2].ratioX = 0.825f;
        slots[2].ratioY = 0.165f;
        slots[2].scale = 0.29f;
        slots[2].angle = -1;
        slots[3] = new PieceSlot();
        slots[3].ratioX = 0.165f;
        slots[3].ratioY = 0.5f;
        slots[3].scale = 0.29f;
        slots[3].angle = 2;
        slots[4] = new PieceSlot();
        slots[4].ratioX = 0.5f;
        slots[4].ratioY = 0.5f;
        slots[4].scale = 0.29f;
        slots[4].angle = 3;
        slots[5] = new PieceSlot();
        slots[5].ratioX = 0.825f;
        slots[5].ratioY = 0.495f;
        slots[5].scale = 0.29f;
        slots[5].angle = -3;
        slots[6] = new PieceSlot();
        slots[6].ratioX = 0.165f;
        slots[6].ratioY = 0.825f;
        slots[6].scale = 0.29f;
        slots[6].angle = -3;
        slots[7] = new PieceSlot();
        slots[7].ratioX = 0.5f;
        slots[7].ratioY = 0.825f;
        slots[7].scale = 0.29f;
        slots[7].angle = 2;
        slots[8] = new PieceSlot();
        slots[8].ratioX = 0.825f;
        slots[8].ratioY = 0.825f;
        slots[8].scale = 0.29f;
        slots[8].angle = -2;
        list.add(slots);

        // len is 1 here, so index is always 0.
        int index = nextIndex(list.size(), isUp);
        return list.get(index);
    }

    // Steps the shared cursor forward or backward and wraps it into [0, len)
    private static int nextIndex(int len, boolean isUp){
        // When len is 0 or below, ret stays 0 and the cursor is left alone. The builders never
        // pass 0, since each adds at least one arrangement.
        int ret = 0;

        if(len > 0){
            if(isUp){
                // Going past Integer.MAX_VALUE wraps to Integer.MIN_VALUE. The negative correction
                // below still keeps the result inside the range, but the index after the wrap need
                // not follow on from the one before.
                cursor++;
            }
            else {
                cursor--;
            }
            // Java's % keeps the sign of the dividend, so a cursor below zero gives a negative
            // remainder: cursor -5 with len 3 gives -2.
            ret = cursor % len;
            if(ret < 0){
                // Adding len maps that remainder into range: -2 + 3 = 1. Stepping down from 0
                // therefore visits len - 1, then len - 2, and so on.
                ret += len;
            }
        }

        return ret;
    }


    /**
     * One position in an arrangement, given relative to the layout area, so the same preset fits
     * any width and height.
     */
    private static class PieceSlot{
        /**
         * Horizontal position as a fraction of the area width. layout puts the piece's x + centerX
         * here, before padding.
         */
        public float ratioX;
        /**
         * Vertical position as a fraction of the area height, used the same way with centerY.
         */
        public float ratioY;
        /**
         * Target drawn width as a fraction of the area width, not of the piece's own size. The
         * presets range from 0.2 to 0.7.
         */
        public float scale;
        /**
         * Copied unchanged into PuzzlePiece.degree.
         */
        public float angle;
    }
}
