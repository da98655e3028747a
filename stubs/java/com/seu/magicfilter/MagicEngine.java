package com.seu.magicfilter;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;

public class MagicEngine {
    private static MagicEngine magicEngine;

    public static MagicEngine getInstance() {
        if (magicEngine == null) {
            magicEngine = new MagicEngine();
        }
        return magicEngine;
    }

    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
    }

    public void setBeautyLevel(int level) {
    }

    public void initMagicBeautify() {
    }

    public static class Builder {
        public MagicEngine build(MagicImageView magicImageView) {
            return getInstance();
        }
    }
}
