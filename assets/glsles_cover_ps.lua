-- Placeholder for the engine's cover pixel shader: the native engine is not part of this shell.
return [[
precision mediump float;
varying vec2 v_texCoord;
uniform sampler2D s_texture;
void main() { gl_FragColor = texture2D(s_texture, v_texCoord); }
]]
