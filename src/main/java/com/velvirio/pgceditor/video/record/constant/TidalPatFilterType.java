/*
 * Filter list entries, each pairing the label shown in the list with the MagicFilterType it
 * selects. RecordFilterAdapter shows them in declaration order, so adding or moving a constant
 * changes list positions.
 */
package com.velvirio.pgceditor.video.record.constant;

/**
 * 滤镜列表中的滤镜，顺序与 {@link MagicFilterType} 一致
 */
public enum TidalPatFilterType {
    original("Original", MagicFilterType.NONE),
    warm("Warm", MagicFilterType.WARM),
    antique("Antique", MagicFilterType.ANTIQUE),
    inkwell("Inkwell", MagicFilterType.INKWELL),
    brannan("Brannan", MagicFilterType.BRANNAN),
    n1977("1977", MagicFilterType.N1977),
    freud("Freud", MagicFilterType.FREUD),
    hefe("Hefe", MagicFilterType.HEFE),
    hudson("Hudson", MagicFilterType.HUDSON),
    nashville("Nashville", MagicFilterType.NASHVILLE),
    cool("Cool", MagicFilterType.COOL);

    /**
     * The display text bound directly into the list cell.
     */
    public final String title;
    public final MagicFilterType magicType;

    TidalPatFilterType(String title, MagicFilterType magicType) {
        this.title = title;
        this.magicType = magicType;
    }
}
