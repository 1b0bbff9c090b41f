/*
 * Holds one link read from the mapping JSON: the keys of its source and destination nodes and its
 * category. Unknown JSON properties are ignored.
 */
package com.talvibex.workflow.cfg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkData  implements   Serializable  {

    @JsonProperty("from")
    String from;


    @JsonProperty("to")
    String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Only links whose category equals "Mapping" become mappings in MicroflowActionConfig.
     */
    public String getCategory() {
        return category;
    }

    @JsonProperty("category")
    String category;


    @Override
    public String toString() {
        return "LinkData [from=" + from + ", to=" + to + ", category=" + category + "]";
    }
}
